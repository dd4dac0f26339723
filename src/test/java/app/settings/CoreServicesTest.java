/*
 * Exercises the game app's start-up and shared services under Robolectric: the activity tracker
 * and module registry, privacy consent and SDK start, remote config and settings results, and the
 * policy pages. It also covers key-value storage written to shared preferences, HTTP against a
 * loopback server, URL building, log switching and clock sync over UDP. Activities opened through
 * launch are kept in launched. endProcess then takes each one down, clears the static SdkCore
 * flags and calls Restart.process before the next test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.android.vinterface.net.HttpClientManager;
import com.cydavio.GameUnityActivity;
import com.sdk.core.SdkCore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.asset.crypt.MmkvHelper;
import app.asset.crypt.TimeSyncManager;
import app.config.remote.AppSettings;
import app.core.window.GameManager;
import app.log.impl.LogManager;
import app.modules.registry.ModuleRegistry;
import app.net.http.client.HttpClient;
import app.net.http.client.HttpEngine;
import app.net.http.client.HttpResponse;
import app.task.impl.TaskServiceImpl;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {

    /**
     * Every controller built by launch, so endProcess can destroy each one whatever the test did
     * with it.
     */
    private final List<ActivityController<GameUnityActivity>> launched = new ArrayList<>();

    @After
    public void endProcess() throws Exception {
        for (ActivityController<GameUnityActivity> controller : launched) {
            // Pause, stop and destroy walk the lifecycle down from the resumed state that setup
            // leaves.
            controller.pause().stop().destroy();
        }
        // SdkCore's flags are static fields that tests read directly, so they are reset for the
        // next test.
        SdkCore.initialized = false;
        SdkCore.started = false;
        Restart.process();
    }

    private GameUnityActivity launch() {
        // setup() runs create, start and resume, so the activity returned is already resumed.
        ActivityController<GameUnityActivity> controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * After launch, the tracker is expected to hold the same Application and report the launched
     * activity as its current context. TaskServiceImpl is expected to be the first registered
     * module.
     */
    @Test
    public void startUpHandsTheSdkFacadeTheAppAndItsModules() {
        Application app = RuntimeEnvironment.getApplication();
        GameUnityActivity activity = launch();

        ActivityTracker tracker = ActivityTracker.getInstance();
        assertSame(app, tracker.getApplication());
        assertSame(activity, tracker.currentContext());
        assertTrue(ModuleRegistry.getModules().get(0) instanceof TaskServiceImpl);
    }

    /**
     * The first launch shows the policy dialog, with consent not yet recorded and SdkCore not
     * started. Accepting and idling the main looper starts SdkCore. After Restart.process the
     * application callbacks are called by hand, and consent is expected to be remembered.
     */
    @Test
    public void consentIsAskedThenKeptAndTheSdkStartsOnceGiven() throws Exception {
        launch();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(policy);
        assertFalse(ActivityTracker.getInstance().isPrivacyAccepted());
        assertFalse(SdkCore.started);

        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's follow-up work sits on the main looper, and idling it runs that
        // work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ActivityTracker.getInstance().isPrivacyAccepted());
        assertTrue(SdkCore.initialized);
        assertTrue(SdkCore.started);

        Restart.process();
        Application app = RuntimeEnvironment.getApplication();
        // The application is passed both as the app and as its base context.
        ActivityTracker.getInstance().applicationAttachBaseContext(app, app);
        ActivityTracker.getInstance().applicationOnCreate(app);
        assertTrue(ActivityTracker.getInstance().isPrivacyAccepted());
    }

    @Test
    public void aValueOfTheRemoteConfigComesBackToTheGame() {
        GameUnityActivity activity = launch();
        // Config arrives at level 0 with a game section, and both lookups are expected to read
        // max_level from it.
        SdkCore.receiveConfig(0, "{\"game\":{\"max_level\":\"30\",\"word_filter\":\"bad,worse\"}}");

        assertEquals("30", activity.getConfigValue("max_level"));
        assertEquals("30", activity.getConfigVigameValue("max_level"));
        // Each filtered word becomes as many asterisks as it has letters: bad gives three and
        // worse gives five.
        assertEquals("a *** and ***** day", activity.wordFilter("a bad and worse day"));
        // A key that is absent is expected to return an empty string.
        assertEquals("", activity.getConfigValue("missing"));
    }

    /**
     * The listener is expected to hear the steps in order: 0 after the failure is recorded, -1
     * after the timeout, and 1 when the settings arrive. The mode in the settings XML then reads
     * back as "2".
     */
    @Test
    public void settingsListenersHearReadyFailedAndTimeout() {
        launch();
        List<Integer> heard = new ArrayList<>();
        ActivityTracker tracker = ActivityTracker.getInstance();
        tracker.addResultListener(heard::add);

        tracker.recordLevels(Level.APP_SETTINGS.ordinal(), Mode.FAILED.ordinal());
        tracker.scheduleTimeoutResult();
        // Four seconds of fake main-looper time lets the scheduled timeout fire before the
        // settings arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        SdkCore.receiveConfig(Level.APP_SETTINGS.ordinal(), "<settings><mode>2</mode></settings>");

        assertEquals(Arrays.asList(0, -1, 1), heard);
        assertEquals("2", AppSettings.getInstance().getString("mode"));
    }

    /**
     * Each call is expected to start the in-app web activity once, and both starts are read back
     * in order.
     */
    @Test
    public void policyPagesOpenTheInAppWebPage() {
        GameUnityActivity activity = launch();
        activity.openUserAgreement();
        activity.openPrivacyPolicy();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals("com.web.WebActivity", app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.web.WebActivity", app.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Values put through MmkvHelper must appear in a shared-preferences XML file and still be
     * readable after Restart.process and a fresh init.
     */
    @Test
    public void storedValuesAreWrittenThroughToDisk() throws Exception {
        launch();
        MmkvHelper.putString("greeting", "hello");
        MmkvHelper.putInt("level", 12);

        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        boolean found = false;
        for (File file : prefs.listFiles()) {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The && is evaluated per file, so both entries must be in the same file, and |= keeps
            // the match once any file has it.
            found |= xml.contains("name=\"greeting\">hello<") && xml.contains("name=\"level\" value=\"12\"");
        }
        assertTrue(found);

        Restart.process();
        MmkvHelper.init(RuntimeEnvironment.getApplication());
        assertEquals("hello", MmkvHelper.getString("greeting", ""));
    }

    /**
     * A JDK HttpServer on an ephemeral loopback port echoes each request as its method, URI and
     * body, so every reply shows what HttpClient or HttpClientManager sent.
     */
    @Test
    public void httpGetAndPostReachALoopbackServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body).getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HttpResponse get = new HttpClient().get(base + "/config");
            HttpResponse post = new HttpClient().postJson(base + "/report", "{\"a\":1}");

            assertEquals(200, get.getStatusCode());
            // A GET sends an empty body, which is why the expected reply ends with a space.
            assertEquals("GET /config ", get.getBody());
            assertEquals("POST /report {\"a\":1}", post.getBody());

            // The array and the latch carry the callback's value across threads. The 5-second wait
            // fails the test instead of hanging if the callback never runs.
            String[] async = new String[1];
            CountDownLatch done = new CountDownLatch(1);
            HttpClientManager.getDataAsync(base + "/ads", "ads", data -> {
                async[0] = data;
                done.countDown();
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("GET /ads ", async[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eachQueryParameterIsAddedOnce() {
        String url = HttpEngine.getInstance().buildUrl("http://h/p", Collections.singletonMap("k", "v1"));
        assertEquals(url.indexOf("v1"), url.lastIndexOf("v1"));
    }

    @Test
    public void loggedLinesReachTheLogCoreUnlessLoggingIsOff() {
        launch();
        // Drops lines logged during launch, so only this test's lines are checked.
        ShadowLog.clear();
        GameManager.getInstance().d("Game", "first line");
        GameManager.getInstance().setLogFlag(false);
        GameManager.getInstance().d("Game", "second line");
        GameManager.getInstance().setLogFlag(true);

        assertTrue(logged(Log.DEBUG, "first line"));
        assertFalse(logged(Log.DEBUG, "second line"));
    }

    /**
     * A one-shot UDP server answers the first NTP request with a time one hour ahead. After
     * syncTime the clock is expected to be synced and about 3,600,000 ms ahead, within 5 s.
     */
    @Test
    public void theClockIsSetFromATimeServer() throws Exception {
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try {
                    byte[] packet = new byte[48];
                    DatagramPacket request = new DatagramPacket(packet, 48);
                    server.receive(request);
                    // Copies the request's transmit timestamp (bytes 40 to 47) into the originate
                    // field (24 to 31), as an NTP reply echoes it.
                    System.arraycopy(packet, 40, packet, 24, 8);
                    // NTP seconds count from 1900, which is 2208988800 seconds before the Unix
                    // epoch, and 3600 more puts the server one hour ahead.
                    long seconds = System.currentTimeMillis() / 1000 + 3600 + 2208988800L;
                    // Writes only the seconds half of the receive (32) and transmit (40)
                    // timestamps, big-endian: for i = 0 the shift of 24 takes the top byte.
                    for (int at : new int[] {32, 40}) {
                        for (int i = 0; i < 4; i++) {
                            packet[at + i] = (byte) (seconds >> (24 - 8 * i));
                        }
                    }
                    server.send(new DatagramPacket(packet, 48, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            TimeSyncManager clock = TimeSyncManager.getInstance();
            // mHosts and mHasSync are read and set directly, and the host list is narrowed to this
            // server's port.
            clock.mHosts = new String[] {"127.0.0.1:" + server.getLocalPort()};
            clock.syncTime();
            // Polls the sync flag up to 100 times, 20 ms apart, about 2 s in all.
            for (int i = 0; i < 100 && !clock.mHasSync; i++) {
                Thread.sleep(20);
            }
            long ahead = clock.now().getTime() - System.currentTimeMillis();
            assertTrue(clock.mHasSync);
            assertTrue("ahead by " + ahead, Math.abs(ahead - 3600_000) < 5000);
        }
    }

    /**
     * Needs both an exact message and a matching priority, unlike the substring check in other
     * tests.
     */
    private static boolean logged(int priority, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == priority && text.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
