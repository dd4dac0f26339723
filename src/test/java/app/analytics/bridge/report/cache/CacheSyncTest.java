/*
 * Records a custom event while no stats server is configured, restarts the process, then points
 * stats_server_url at a new server from GameServerStandIn and checks that the stored event, with
 * its item value, reaches it after the activity starts again.
 */
package app.analytics.bridge.report.cache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydavio.GameUnityActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;

import gameserver.GameServerStandIn;
import host.Restart;
import host.Settings;

@RunWith(RobolectricTestRunner.class)
public class CacheSyncTest {
    private ActivityController<GameUnityActivity> game;
    private GameServerStandIn server;

    @After
    public void stop() throws Exception {
        // The stats address is cleared and the process restarted, so neither the setting nor
        // stored state carries into later tests.
        game.pause().stop().destroy();
        server.stop();
        Settings.set("stats_server_url", null);
        Restart.process();
    }

    @Test
    public void eventsWaitOnTheDeviceUntilTheServerTakesThem() throws Exception {
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        game.get().TJCustomEvent("open_shop", new HashMap<>(Collections.singletonMap("item", "sword")));
        // The pause and resume, followed by idle(), run before teardown, and the event must
        // survive the process restart that follows.
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        game.pause().stop().destroy();

        Restart.process();
        server = GameServerStandIn.start();
        Settings.set("stats_server_url", server.url());
        Restart.startApplication();
        game = Robolectric.buildActivity(GameUnityActivity.class).setup();
        // Polls at most 250 times with 20 ms sleeps, about five seconds in all, and stops as soon
        // as any recorded call mentions open_shop.
        for (int wait = 0; wait < 250 && !server.calls().toString().contains("open_shop"); wait++) {
            Thread.sleep(20);
        }
        assertTrue(server.calls().toString().contains("\"item\":\"sword\""));
    }
}
