package com.talmetec.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cydavio.GameUnityActivity;
import com.unity3d.player.UnityPlayer;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.sdk.core.AdLoader;
import gameserver.GameServerStandIn;
import host.Restart;
import host.Settings;

/**
 * The game's analytics calls reach the router's plug-ins, the module loader's trackers and, as key behaviours, the
 * stats server. The descriptors that name the plug-ins and trackers are hidden, so each test loads them the way
 * the loaders would.
 */
@RunWith(RobolectricTestRunner.class)
public class EventRouterTest {
    private GameServerStandIn server;
    private ActivityController<GameUnityActivity> controller;
    private GameUnityActivity activity;

    @Before
    public void start() throws Exception {
        server = GameServerStandIn.start();
        Settings.set("server_url", server.url());
        RecordingProvider.calls.clear();
        UMGameAgent.payments.clear();
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
        Method plugIn = EventRouter.class.getDeclaredMethod("loadListenerClass", String.class, Context.class);
        plugIn.setAccessible(true);
        plugIn.invoke(EventRouter.getInstance(), RecordingProvider.class.getName(), activity.getApplication());
        Method tracker = AdLoader.class.getDeclaredMethod("loadClass", String.class);
        tracker.setAccessible(true);
        tracker.invoke(AdLoader.getInstance(), "com.jalravia.AnalyticsEventReporter");
    }

    @After
    public void stop() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
        Settings.set("server_url", null);
        Restart.process();
    }

    @Test
    public void aCustomEventWithItsAttributesReachesThePlugInsAndTheStatsServer() throws Exception {
        activity.TJCustomEvent("open_shop", new HashMap<>(Collections.singletonMap("item", "sword")));

        assertEquals(Arrays.asList("event open_shop {item=sword}"), RecordingProvider.calls);
        assertEquals("sword", uploaded("open_shop").getJSONObject("params").getString("item"));
    }

    @Test
    public void levelsReachThePlugInsAndGoToTheStatsServerAsKeyBehaviours() throws Exception {
        activity.startLevel("3");
        activity.finishLevel("3", "win");
        activity.failLevel("4", "boss");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("startLevel 3", "finishLevel 3 win", "failLevel 4 boss"), RecordingProvider.calls);
        uploaded("StringDecoder2#227" + "3");
        uploaded("XorDecoder#188" + "3");
        uploaded("XorDecoder#122" + "4");
    }

    @Test
    public void pageStartAndEndReachThePlugIns() {
        activity.onPageStart("shop");
        activity.onPageEnd("shop");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("onPageStart shop", "onPageEnd shop"), RecordingProvider.calls);
    }

    @Test
    public void paymentsReachThePlugInsAndTheUmengTrackerAndABuyThePlugIns() {
        activity.TJPay("6.0", "60", 1);
        activity.TJPayAndBuy("6", "sword", 1, "60", 2);
        activity.TJBuy("sword", 1, 60);

        assertEquals(Arrays.asList("pay 6.0 60.0 1", "pay 6.0 sword 1 60.0 2", "buy sword 1 60.0"),
                RecordingProvider.calls);
        assertEquals(Arrays.asList("6.0 60.0 1", "6.0 sword 1 60.0 2"), UMGameAgent.payments);
    }

    @Test
    public void theGamesUserDataGoesToTheServerAndItsAnswerBackToTheGame() throws Exception {
        List<String> game = new ArrayList<>();
        UnityPlayer.gameSide = (object, method, message) -> game.add(message);
        activity.reportUserData("{\"uid\":\"u1\"}");
        answered(game, 1);
        activity.getReportUserData();
        answered(game, 2);
        UnityPlayer.gameSide = null;

        assertEquals(Arrays.asList("#StringDecoder2#59#{\"uid\":\"u1\"}", "#StringDecoder2#59#{\"uid\":\"u1\"}"), game);
    }

    private static void answered(List<String> game, int answers) throws InterruptedException {
        for (int wait = 0; wait < 250 && game.size() < answers; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Back in front, the game flushes the stats cache to the server: the event sent under that name. */
    private JSONObject uploaded(String event) throws Exception {
        controller.pause().resume();
        for (int wait = 0; wait < 250; wait++) {
            for (JSONObject call : server.calls()) {
                JSONArray events = "stats".equals(call.getString("call")) ? call.getJSONArray("args").getJSONArray(0) : new JSONArray();
                for (int i = 0; i < events.length(); i++) {
                    if (event.equals(events.getJSONObject(i).getString("event"))) {
                        return events.getJSONObject(i);
                    }
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError(event + " not uploaded: " + server.calls());
    }
}
