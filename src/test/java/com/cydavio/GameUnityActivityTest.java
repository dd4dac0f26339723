/*
 * Checks GameUnityActivity as a whole under Robolectric. Messages to the game are captured by
 * setting UnityPlayer.gameSide to a lambda that appends "object.method(message)" to unity, and
 * each test starts from the resumed activity built in start. The tests cover start-up wiring,
 * lost-order lists, event-bus results, permissions, a hidden corner tap, launch options, key
 * enabling and the exit dialog. stop clears the hook and calls Restart.process.
 */
package com.cydavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.sdk.platform.host.HostActivityRegistry;
import app.core.window.GameManager;
import app.core.window.AdResult;
import app.core.window.BridgeEvent;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class GameUnityActivityTest {
    private final List<String> unity = new ArrayList<>();
    private ActivityController<GameUnityActivity> controller;
    private GameUnityActivity activity;

    @Before
    public void start() {
        // Installed before the activity is built, so messages sent during setup are captured too.
        UnityPlayer.gameSide = (object, method, message) -> unity.add(object + "." + method + "(" + message + ")");
        controller = Robolectric.buildActivity(GameUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() throws Exception {
        // The static hook is cleared so that later code no longer appends to this test's list.
        UnityPlayer.gameSide = null;
        controller.pause().stop().destroy();
        Restart.process();
    }

    /**
     * The player view is expected as the content view's first child. The registry is expected to
     * point at this activity and gameManager at the shared GameManager.
     */
    @Test
    public void appStartsTheGameActivityWithThePlayerAsContent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, HostActivityRegistry.getInstance().getActivity());
        assertSame(GameManager.getInstance(), activity.gameManager);
    }

    @Test
    public void lostOrderListsAreReadAndClearedByTheGame() {
        activity.payList.add(7);
        activity.payList.add(9);
        activity.tradeList.add("body-7");
        activity.tradeInfoList.add("body-7-T100");

        activity.ClearPayList(7);
        activity.ClearTradeIdList("T100");
        activity.ClearTradeInfoList("T100");

        assertArrayEquals(new int[] {9}, activity.GetPayList());
        assertArrayEquals(new String[] {"body-7"}, activity.GetLostTradeIdList());
        assertEquals(0, activity.GetLostTradeInfoList().length);
    }

    @Test
    public void resultsPostedOnTheBusReachTheGame() {
        EventBus.getDefault().post(new BridgeEvent(0, true));
        EventBus.getDefault().post(new AdResult(0, "ad-1", "video", 0, "c", "n", "t", 1, "u", 0));

        assertEquals(2, unity.size());
        assertTrue(unity.get(1).endsWith("(ad-1)"));
    }

    @Test
    public void permissionsAreRequestedWithTheGamesCodeAndCheckedWhenGranted() {
        activity.requestPermissions("android.permission.CAMERA,android.permission.RECORD_AUDIO");

        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(activity.grantedPermission("android.permission.CAMERA"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        assertTrue(activity.grantedPermission("android.permission.CAMERA"));
    }

    @Test
    public void fiveQuickTapsInTheCornerFireTheDebugHookAndFourDoNot() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The corner view is the last child of the content view.
        View corner = content.getChildAt(content.getChildCount() - 1);
        // Clears earlier log lines so the marker can only come from these taps.
        ShadowLog.clear();
        // Four taps must not log the marker, and the fifth must.
        for (int i = 0; i < 4; i++) {
            corner.performClick();
        }
        assertFalse(logged("StringDecoder2#167"));
        corner.performClick();
        assertTrue(logged("StringDecoder2#167"));
    }

    @Test
    public void deeplinkExtrasAndQueryAreKeptAsLaunchOptions() throws Exception {
        Intent intent = new Intent(activity, GameUnityActivity.class).putExtra("from", "push").putExtra("n", 3);
        activity.onNewIntent(intent);
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=5"))
                .setClass(activity, GameUnityActivity.class));

        JSONObject options = new JSONObject(activity.getLaunchOption());
        assertEquals("push", options.getString("from"));
        assertEquals("3", options.getString("n"));
        assertEquals("5", options.getString("level"));
    }

    @Test
    public void keysAreHeldWhileDisabledAndComeBackShortlyAfterResume() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.setKeyEnable(false);
        assertFalse(activity.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, down));

        controller.pause().resume();
        assertFalse(activity.getKeyEnable());
        // The delayed re-enable is expected to have run within 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.getKeyEnable());
    }

    @Test
    public void backAsksBeforeExitingAndOkEndsTheGame() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player.isDestroyed());
    }

    private static boolean logged(String text) {
        // Matches a substring at any priority, skipping log items whose message is null.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
