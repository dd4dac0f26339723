/*
 * Exercises activity methods that open other apps, fetch files, read device and app values, post
 * notifications and report the screen's safe area, each against Robolectric shadows that the test
 * fills in first. Each test builds a fresh GameUnityActivity through setup(). stop() stops any
 * FileServer left in server, tears down the activity and restarts the process. handled() makes an
 * intent resolve, and the tests read started activities back from ShadowApplication in start
 * order.
 */
package app.core.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Insets;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;

import com.cydavio.GameUnityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;

import app.display.cutout.DisplayCutoutHelper;
import gameserver.GameServerStandIn;
import host.FileServer;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class StoreDeviceAndNoticeCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<GameUnityActivity> controller;
    private GameUnityActivity activity;
    private FileServer server;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.stop();
        }
        controller.pause().stop().destroy();
        Restart.process();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; delayed tasks wait until idleFor
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a resolver entry under package com.handler for exactly this intent, so lookups of
     * a matching intent find a handler.
     */
    private void handled(Intent intent) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void storePagesAndDeepLinksGoToTheAppsThatTakeThem() {
        ShadowApplication shadowApp = shadowOf(app);
        // With checkActivities(true), starting an intent that no activity resolves throws instead
        // of being recorded.
        shadowApp.checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.other.game"));
        handled(store);

        // com.absent.store resolves nothing here. The started intent carries the market details
        // URI and has no package set.
        activity.openMarketPlus("com.other.game", "com.absent.store");
        idle();
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(store.getData(), opened.getData());
        assertNull(opened.getPackage());

        Uri link = Uri.parse("game://open?level=3");
        // openDeepLink returns 0 while nothing handles the link, and 1 once a handler is
        // registered, in which case it starts the link.
        assertEquals(0, activity.openDeepLink(link.toString()));
        handled(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(1, activity.openDeepLink(link.toString()));
        assertEquals(link, shadowApp.getNextStartedActivity().getData());

        ComponentName friend = new ComponentName("com.friend.game", "com.friend.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // friend gets a MAIN/LAUNCHER filter, while nothing is registered for com.absent.game, and
        // the activity that pullLaunchAppList starts is friend's component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(friend);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(friend, launcher);
        activity.pullLaunchAppList("[\"com.absent.game\", \"com.friend.game\"]");
        assertEquals(friend, shadowApp.getNextStartedActivity().getComponent());
    }

    @Test
    public void crossPromotionTakesItsConfigFromTheGivenAddressAndReportsToTheServer() throws Exception {
        GameServerStandIn gameServer = GameServerStandIn.start();
        host.Settings.set("server_url", gameServer.url());
        // FileServer serves the config bytes, and requestXyxConfig fetches them from
        // server.url("/xyx.json").
        server = FileServer.serving("{\"games\":[\"puzzle\"]}".getBytes(StandardCharsets.UTF_8));
        try {
            activity.requestXyxConfig(server.url("/xyx.json"));
            activity.exposure("banner", "puzzle");
            // The fetch and the exposure report both complete without the looper running, so the
            // loop sleeps up to 250 times 20 ms, about five seconds, until both have arrived.
            for (int i = 0; i < 250 && (activity.getXyxConfigString().isEmpty() || gameServer.calls().isEmpty()); i++) {
                Thread.sleep(20);
            }
            assertEquals("{\"games\":[\"puzzle\"]}", activity.getXyxConfigString());
            JSONObject call = gameServer.calls().get(0);
            assertEquals("exposure", call.getString("call"));
            assertEquals("[\"banner\",\"puzzle\"]", call.getJSONArray("args").toString());
        } finally {
            // Only gameServer is stopped here; the FileServer in server is stopped by stop().
            gameServer.stop();
        }
    }

    @Test
    public void downloadAppFetchesTheAppIntoTheDownloadFolder() throws Exception {
        byte[] apk = "PK an app".getBytes(StandardCharsets.UTF_8);
        server = FileServer.serving(apk);

        activity.downloadApp(new JSONObject().put("url", server.url("/games/puzzle.apk")).toString());

        // FileServer.arrived waits for a file of apk.length bytes in the app's external Downloads
        // folder, and the saved name is the URL's last path segment.
        File fetched = FileServer.arrived(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apk.length);
        assertNotNull(fetched);
        assertEquals("puzzle.apk", fetched.getName());
    }

    @Test
    public void eachDeviceAndAppGetterReadsItsSource() throws Exception {
        host.Settings.set("app_id", "1001");
        host.Settings.set("app_key", "key-42");
        host.Settings.set("channel", "store_a");
        // The package manager's own PackageInfo is edited in place, so getVerName and getSignature
        // read these values.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "1.4.0";
        byte[] certificate = {1, 2, 3, 4};
        info.signatures = new Signature[] {new Signature(certificate)};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, and getWifiSSID returns it without them.
        shadowOf(wifi).setSSID("\"home\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities onWifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(onWifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Wi-Fi transport on the active network makes getNetState answer 1.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), onWifi);
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits and the minor version in the
        // low 16, so 0x30002 gives 3 and 2, which getOpenGLVersion reports as "3.2".
        gl.reqGlEsVersion = 0x30002;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);

        assertEquals("1001", activity.getAppid());
        assertEquals("key-42", activity.getAppKey());
        assertEquals("store_a", activity.getChannel());
        assertEquals("", activity.getSubChannel());
        assertEquals("Game", activity.getAppName());
        assertEquals(app.getPackageName(), activity.getPkgName());
        assertEquals("1.4.0", activity.getVerName());
        // The signature is the MD5 of the certificate bytes as lowercase hex, zero-padded by %032x
        // to 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(certificate))),
                activity.getSignature());
        assertEquals("a1b2c3", activity.getAndroidId());
        assertEquals(57, activity.getCurBatteryLev());
        assertEquals(6, activity.getMusicVolume());
        assertEquals("home", activity.getWifiSSID());
        assertEquals(1, activity.getNetState());
        assertEquals("3.2", activity.getOpenGLVersion());
        // Robolectric's clock does not move between the two reads, so the elapsed realtime matches
        // exactly.
        assertEquals(android.os.SystemClock.elapsedRealtime(), activity.getElapsedRealtime());
        assertFalse(activity.getUuid().isEmpty());
        // Two calls give the same non-empty value.
        assertEquals(activity.getUuid(), activity.getUuid());
        activity.shockPhoneTime(300);
        // shockPhoneTime(300) makes the vibrator run for 300 ms.
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void aNotificationIsPostedOnceItsDelayHasPassed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("reward", "energy");
        // The notification has id 7, a delay of 60_000 ms and value 5, and each params entry
        // becomes an extra on the launch intent.
        activity.notifyNotification(7, "Your energy is full", 60_000, 5, params);
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted while only the tasks already due have run.
        assertEquals(0, shadowOf(manager).size());

        // Advancing the looper clock by one minute, equal to the delay, posts the notification
        // under id 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        assertNotNull(notification.getSmallIcon());
        Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
        // The value 5 travels as the notification_value extra, and the reward param as its own
        // extra.
        assertEquals(5, launch.getIntExtra("notification_value", 0));
        assertEquals("energy", launch.getStringExtra("reward"));
    }

    @Test
    public void theSafeRectLeavesOutTheCutout() throws Exception {
        // an activity whose window isn't attached yet has no insets: no cutout, the whole frame
        android.app.Activity creating = Robolectric.buildActivity(android.app.Activity.class).create().get();
        assertFalse(DisplayCutoutHelper.hasDisplayCutout(creating));
        assertEquals(0, DisplayCutoutHelper.getSafeDisplayRect(creating).top);

        // The game activity starts without a cutout and with a safe-rect top of 0, and whole keeps
        // this rect so the bottom edge can be compared later.
        assertFalse(activity.checkHasCutout());
        JSONObject whole = new JSONObject(activity.getScreenSafeRect());
        assertEquals(0, whole.getInt("top"));

        // the screen gets a notch 80 px deep at its top edge
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // A copy of the current insets state gets a cutout with an 80 px safe inset at the top and
        // a notch rect running from x 100 to 220 and y 0 to 80.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 220, 80), null, null));
        // The new state is delivered through the window's insets controller, and idle() lets the
        // activity see it before the checks.
        root.getInsetsController().onStateChanged(state);
        idle();

        assertTrue(activity.checkHasCutout());
        JSONObject safe = new JSONObject(activity.getScreenSafeRect());
        assertEquals(80, safe.getInt("top"));
        // Only the top moves, from 0 to 80, while the bottom stays where it was.
        assertEquals(whole.getInt("bottom"), safe.getInt("bottom"));
    }
}
