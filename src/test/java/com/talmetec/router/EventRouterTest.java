/*
 * Checks that the game activity's analytics calls fan out to plug-ins that the router loads by
 * class name from the analytics_plugins setting (here RecordingProvider), to the Umeng game
 * agent's payment record, and to uploads to the stats server. Setup starts a local game server,
 * points both server URLs at it, clears the static recorders, restarts the process and the
 * application under these settings, and builds the activity. Teardown destroys the activity, stops
 * the server, clears the three settings and restarts again. Uploads are found in the server's call
 * log, and answers to the game are caught through UnityPlayer.gameSide.
 */
package com.talmetec.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import gameserver.GameServerStandIn;
import host.Restart;
import host.Settings;

/**
 * The game's analytics calls reach the router's plug-ins (here one named in the settings), the module loader's
 * trackers (the Umeng tracker that the manifest names) and, as key behaviours, the stats server.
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
        Settings.set("stats_server_url", server.url());
        Settings.set("analytics_plugins", RecordingProvider.class.getName());
        // The recorders are static and outlive a test, so they are emptied before the application
        // starts again.
        RecordingProvider.calls.clear();
        UMGameAgent.payments.clear();
        Restart.process();
        Restart.startApplication();
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        controller.pause().stop().destroy();
        server.stop();
        // Clearing the settings and restarting keeps later tests from starting with this server or
        // this plug-in.
        Settings.set("server_url", null);
        Settings.set("stats_server_url", null);
        Settings.set("analytics_plugins", null);
        Restart.process();
    }

    @Test
    public void aCustomEventWithItsAttributesReachesThePlugInsAndTheStatsServer() throws Exception {
        activity.TJCustomEvent("open_shop", new HashMap<>(Collections.singletonMap("item", "sword")));

        // The attribute map prints through its toString as {item=sword}; with one entry the order
        // of entries cannot change the text.
        assertEquals(Arrays.asList("event open_shop {item=sword}"), RecordingProvider.calls);
        assertEquals("sword", uploaded("open_shop").getJSONObject("params").getString("item"));
    }

    @Test
    public void levelsReachThePlugInsAndGoToTheStatsServerAsKeyBehaviours() throws Exception {
        activity.startLevel("3");
        activity.finishLevel("3", "win");
        activity.failLevel("4", "boss");
        // Posted work runs before the plug-in record is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("startLevel 3", "finishLevel 3 win", "failLevel 4 boss"), RecordingProvider.calls);
        // Each key behaviour is uploaded under its own fixed event name with the level number
        // appended: levels 3, 3 and 4 here. uploaded throws if an upload never arrives.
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

        // The string amounts reach the plug-in as doubles, so "6.0" and "6" both print as 6.0 and
        // "60" prints as 60.0.
        assertEquals(Arrays.asList("pay 6.0 60.0 1", "pay 6.0 sword 1 60.0 2", "buy sword 1 60.0"),
                RecordingProvider.calls);
        // Only the two payments reach the Umeng tracker; the plain buy does not.
        assertEquals(Arrays.asList("6.0 60.0 1", "6.0 sword 1 60.0 2"), UMGameAgent.payments);
    }

    @Test
    public void theGamesUserDataGoesToTheServerAndItsAnswerBackToTheGame() throws Exception {
        List<String> game = new ArrayList<>();
        // Messages the activity sends to the game side are collected here; the hook is cleared
        // again before the assertion.
        UnityPlayer.gameSide = (object, method, message) -> game.add(message);
        activity.reportUserData("{\"uid\":\"u1\"}");
        // The reply comes back from the server on another thread, so the test waits until one more
        // message has reached the game.
        answered(game, 1);
        activity.getReportUserData();
        answered(game, 2);
        UnityPlayer.gameSide = null;

        // The report and the later read both answer the game with the same text, which carries the
        // user data as it was sent.
        assertEquals(Arrays.asList("#StringDecoder2#59#{\"uid\":\"u1\"}", "#StringDecoder2#59#{\"uid\":\"u1\"}"), game);
    }

    private static void answered(List<String> game, int answers) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, running the main looper each time;
        // if the count is not reached it returns quietly and leaves the failure to the assertion.
        for (int wait = 0; wait < 250 && game.size() < answers; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Back in front, the game flushes the stats cache to the stats server: the event sent under that name. */
    private JSONObject uploaded(String event) throws Exception {
        // Pausing and resuming brings the activity back to the front, which is what makes it flush
        // the stats cache.
        controller.pause().resume();
        for (int wait = 0; wait < 250; wait++) {
            for (JSONObject call : server.calls()) {
                // Every other call the server received is skipped.
                if (!"stats.upload".equals(call.getString("call"))) {
                    continue;
                }
                // The first argument of an upload is the array of events that were sent together.
                JSONArray sent = call.getJSONArray("args").getJSONArray(0);
                for (int i = 0; i < sent.length(); i++) {
                    if (event.equals(sent.getJSONObject(i).getString("event"))) {
                        return sent.getJSONObject(i);
                    }
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The message lists every call the server saw, to show what was sent instead.
        throw new AssertionError(event + " not uploaded: " + server.calls());
    }
}
