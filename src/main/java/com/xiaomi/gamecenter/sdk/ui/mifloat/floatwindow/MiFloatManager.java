/*
 * Keeps one manager (sInstance) and one float view (the static mFloatView) for the whole process.
 * Activity callbacks, login results and the ball's own listeners drive it. Most screen changes are
 * posted to a main-looper Handler, either as task objects or as what-codes that handle dispatches.
 * Each onForeground points context and entity at the new activity before the ball is shown again.
 * Paths that show or touch the ball arm message 1003 again, which pushes the ball to its side
 * after AUTO_HIDE_MILLIS. release resets the state so the next login starts over.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenu;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/**
 * The float ball of the signed-in player on the activity in front: shows it after a login, moves it with the
 * activities, hides it half at a side after a while, opens its menu on a click, and takes it away in the back.
 * Everything on the screen happens on the main thread, through its handler.
 */
public class MiFloatManager implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    /**
     * Created once in showFloat and dropped only by release. The tasks and listeners reach it
     * directly, so they assume showFloat has run; handle is the place that checks it for null.
     */
    public static MiFloatView mFloatView;
    private static final String TAG = "MiFloatManager";
    /**
     * The time in milliseconds between the last show or touch and the ball hiding at its side.
     */
    private static final long AUTO_HIDE_MILLIS = 3000;
    /**
     * 2.5 × 9.80665 ≈ 24.5 m/s². A phone lying still reads about 9.8, so gravity alone never
     * crosses the threshold.
     */
    private static final float SHAKE = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final MiFloatManager sInstance = new MiFloatManager();

    public interface FloatCallback {
        void onFinish();
    }

    /** The usable screen, width and height. */
    public static class ScreenSize {
        public int width;
        public int height;

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public final ScreenSize screenSize = new ScreenSize();
    /** The screen the ball was placed on: left is its width, top its height. */
    public final FloatRect screenRect = new FloatRect();
    /** The ball's size: left is its width, top its height. */
    public final FloatRect floatRect = new FloatRect();

    /**
     * Handler posts from any thread run here on the UI thread, and messages go through handle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handle);
    /**
     * The activity in front, not the application context; the menu and the dialogs are built on
     * it.
     */
    private Context context;
    /**
     * The content view of that activity. It is null until the first onForeground, which makes
     * showFloat do nothing until then.
     */
    private ViewGroup entity;
    private View menuView;
    private View backgroundView;
    private View dialogView;
    private SensorManager sensorManager;
    /**
     * Decides between reattaching and a fresh show in showFloat. It also gates the side-hide and
     * needsRefresh.
     */
    private boolean showing;
    private boolean menuShowing;
    private boolean loggedIn;
    /**
     * Set by hideFloat and cleared by resetFloat or release. While it is set, showFloat does
     * nothing and a shake can ask for the ball back.
     */
    private boolean hiddenByPlayer;
    /**
     * Makes sure the first-touch dialog is shown only once until the next release.
     */
    private boolean checked;
    /**
     * Makes sure onFloatReady is sent only once until the next release.
     */
    private boolean readyTold;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            MiMsgListener listener = MiMsgManager.getInstance().getListener();
            // This is the length of the acceleration vector. For example, readings of (20, 10, 12)
            // give about 25.4, which passes the threshold. While the ball is hidden, each reading
            // above the threshold calls onFloatDismissed.
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE && hiddenByPlayer && listener != null) {
                listener.onFloatDismissed();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private MiFloatManager() {
    }

    public static MiFloatManager getInstance() {
        return sInstance;
    }

    public static String getTag() {
        return TAG;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static ViewGroup getEntity(MiFloatManager m) {
        return m.entity;
    }

    /** The float window's views share the activity's content view with the game. */
    public static ViewGroup getContainer(MiFloatManager m) {
        return m.entity;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getBackgroundView(MiFloatManager m) {
        return m.backgroundView;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View view) {
        m.dialogView = view;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static MiFloatPosition getFloatPosition(MiFloatManager m) {
        return MiFloatSettings.getPosition(m.context);
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static boolean isShowing(MiFloatManager m) {
        return m.showing;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static void showMenu(MiFloatManager m) {
        // The full-screen shade under the menu closes the menu when the player taps outside it.
        m.backgroundView = new View(m.context);
        m.backgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m.backgroundView.setOnClickListener(v -> m.hideMenu());
        m.menuView = MiFloatMenu.getInstance().createView(m.context);
        // The views are built here, but they are added to the screen later, on the main thread, by
        // ShowMenuTask.
        m.handler.post(new ShowMenuTask(m, mFloatView, m.menuView));
    }

    public static void cancelPendingActions(MiFloatManager m) {
        // Cancels only 1001, 1003 and 1011. Other codes and posted tasks stay queued;
        // clearMessages removes everything.
        m.handler.removeMessages(1001);
        m.handler.removeMessages(1003);
        m.handler.removeMessages(1011);
    }

    public static boolean shouldCheckFloat(MiFloatManager m) {
        return !m.checked;
    }

    /** The first touch of the ball: the player may have it come back by a shake once they hide it. */
    public static void handleFloatEnabled(MiFloatManager m) {
        // checked is set before the dialog is shown, so another touch while the dialog is open
        // does not open a second one.
        m.checked = true;
        // Kept so that close can unregister the shake listener.
        m.sensorManager = (SensorManager) m.context.getSystemService(Context.SENSOR_SERVICE);
        Dialog dialog = new Dialog(m.context);
        LinearLayout content = new LinearLayout(m.context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(m.context);
        message.setText(R.string.gc_float_shake_prompt);
        content.addView(message);
        // Both buttons get this callback, so whichever one the player picks, the side-hide is
        // armed again after 3000 ms.
        FloatCallback done = () -> m.handler.sendEmptyMessageDelayed(1003, AUTO_HIDE_MILLIS);
        content.addView(button(m.context, R.string.gc_float_shake_on, new EnableSensorClickListener(m, dialog, done)));
        content.addView(button(m.context, R.string.gc_float_shake_off, new NotRemindClickListener(m, dialog, done)));
        dialog.setContentView(content);
        dialog.show();
    }

    private static Button button(Context context, int text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** The first touch of a ball that is off for this game: the float window asks to turn it on. */
    public static void handleFloatDisabled(MiFloatManager m) {
        m.checked = true;
        // Posting puts the dialog on the main thread. Its confirm and dismiss listeners remove it
        // again.
        m.handler.post(new InitViewRunnable(m));
    }

    public static void updateScreenInfo(MiFloatManager m, Context context) {
        m.screenSize.width = ScreenUtils.getScreenWidth(context);
        m.screenSize.height = ScreenUtils.getScreenHeight(context);
        // The ball's size is 0 × 0 until a float view exists.
        m.floatRect.left = mFloatView == null ? 0 : mFloatView.getFloatWidth();
        m.floatRect.top = mFloatView == null ? 0 : mFloatView.getFloatHeight();
    }

    /** Whether the screen differs from the one the ball was placed on. */
    public static boolean needsRefresh(MiFloatManager m) {
        // For example, after a turn from 1080×2340 to 2340×1080 the stored rect no longer matches
        // the screen, so this is true while the ball shows.
        return m.showing && (m.screenRect.left != m.screenSize.width || m.screenRect.top != m.screenSize.height);
    }

    /** Places the ball anew on the changed screen, at its kept place. */
    public static void refresh(MiFloatManager m) {
        // The new size is recorded before the task is posted, so needsRefresh stays false until
        // the screen changes again and the ball is not re-added twice.
        m.screenRect.left = m.screenSize.width;
        m.screenRect.top = m.screenSize.height;
        m.handler.post(new ReAddViewRunnable(m));
    }

    /** Keeps the ball inside the screen. */
    public static void refreshFloatView(MiFloatManager m) {
        // Clamps each axis to the range 0 to the screen size minus the ball's size. With a width
        // of 1080 and a ball of 120, x = 1000 becomes 960 and x = -20 becomes 0.
        int x = Math.max(0, Math.min(mFloatView.getFloatX(), m.screenSize.width - mFloatView.getFloatWidth()));
        int y = Math.max(0, Math.min(mFloatView.getFloatY(), m.screenSize.height - mFloatView.getFloatHeight()));
        mFloatView.moveTo(x, y);
        // Records the screen the ball now sits on, so needsRefresh compares against it.
        m.screenRect.left = m.screenSize.width;
        m.screenRect.top = m.screenSize.height;
    }

    public static void resetFloatStatus(MiFloatManager m) {
        mFloatView.resetStatus();
    }

    /** The ball comes out whole from behind its side. */
    public static void restoreFloatView(MiFloatManager m) {
        if (mFloatView != null) {
            mFloatView.updateStatus();
        }
    }

    public static boolean shouldResetFloat(MiFloatManager m) {
        return mFloatView != null;
    }

    private boolean handle(Message msg) {
        // Returning false hands the message to the Handler's own handleMessage, which this plain
        // Handler leaves empty, so the message is dropped.
        if (mFloatView == null) {
            return false;
        }
        switch (msg.what) {
            case 1002:
                hideMenu();
                return true;
            case 1003:
                // The ball hides only while it shows, no menu is open and its status is NORMAL.
                // Otherwise the message is dropped and not scheduled again.
                if (showing && !menuShowing && mFloatView.status == MiFloatView.STATUS.NORMAL) {
                    mFloatView.hideToSide();
                }
                return true;
            case 1008:
                // 1008 does not hide anything now; it schedules the side-hide.
                handler.sendEmptyMessageDelayed(1003, AUTO_HIDE_MILLIS);
                return true;
            case 1009:
            case 1010:
                mFloatView.resetStatus();
                return true;
            case 1011:
                // 1011 brings the ball out from its edge and then arms the side-hide again.
                MiFloatView.getFloatListener(mFloatView).showFromEdge();
                handler.sendEmptyMessageDelayed(1003, AUTO_HIDE_MILLIS);
                return true;
            default:
                return false;
        }
    }

    public void onLoginSuccess() {
        // The flag is set before showFloat, because the posted task reads it.
        loggedIn = true;
        showFloat();
    }

    /** A failed login takes the ball away unless a player is still signed in. */
    public void onLoginFailed() {
        // A player who is still signed in keeps the ball. Otherwise it is closed on the main
        // thread.
        if (!com.xiaomi.gamecenter.sdk.MiCommplatform.IS_LOGGED_IN) {
            handler.post(new CloseFloatTask(this));
        }
    }

    public void onForeground(Activity activity) {
        // Each activity brought to the front becomes the new home of the ball.
        context = activity;
        entity = activity.findViewById(android.R.id.content);
        showFloat();
    }

    public void onBackground() {
        // Pending hides and slide-outs are cancelled first, so none of them runs while the app is
        // in the background.
        cancelPendingActions(this);
        handler.post(new HideFloatTask(this));
    }

    public void onPause() {
        cancelPendingActions(this);
        // An open menu closes when its activity pauses.
        if (menuShowing) {
            hideMenu();
        }
    }

    /** Shows the ball on the activity in front, once a player is signed in and has not hidden it. */
    public void showFloat() {
        handler.post(() -> {
            // The task runs later, so these checks see the state as it is when the task runs,
            // including a hideFloat that came after the post.
            if (!loggedIn || hiddenByPlayer || entity == null) {
                return;
            }
            if (mFloatView == null) {
                // The application context keeps the long-lived view from holding on to one
                // activity.
                mFloatView = new MiFloatView(context.getApplicationContext());
                mFloatView.setListeners(new FloatEventHandler(this), new FloatLayoutListener(this,
                        context.getApplicationContext()), this);
            }
            updateScreenInfo(this, context);
            // A ball that is already showing is moved to the new entity. Otherwise a new show
            // starts at the position kept in settings.
            if (showing) {
                new AttachFloatTask(this).run();
            } else {
                new ShowFloatTask(this, getFloatPosition(this)).run();
            }
            handler.sendEmptyMessageDelayed(1003, AUTO_HIDE_MILLIS);
            MiMsgListener listener = MiMsgManager.getInstance().getListener();
            // The listener can be set after the first show; it is then told on a later show.
            if (!readyTold && listener != null) {
                readyTold = true;
                listener.onFloatReady();
            }
        });
    }

    /** Closes the menu; the ball hides at its side after a while. */
    public void hideMenu() {
        // restoreFloat is true, so the ball comes out whole. Any pending 1003 is removed before
        // the new one is sent, so this path leaves one fresh delay.
        handler.post(new HideMenuTask(this, true));
        handler.removeMessages(1003);
        handler.sendEmptyMessageDelayed(1003, AUTO_HIDE_MILLIS);
    }

    /** The player hid the ball: it stays away until it is reset. */
    public void hideFloat() {
        // The flag is set first, so queued showFloat tasks give up.
        hiddenByPlayer = true;
        hideMenu();
        handler.post(new HideFloatTask(this));
    }

    public void resetFloat() {
        // This only clears the flag; the ball comes back with the next showFloat.
        hiddenByPlayer = false;
    }

    public void clearMessages() {
        // A null token removes every posted task and every message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void showMessagePoint() {
        // The change is posted because the caller may be off the main thread; without a view it
        // does nothing.
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setMessagePoint(true);
            }
        });
    }

    public void hideMessagePoint() {
        handler.post(() -> {
            if (mFloatView != null) {
                mFloatView.setMessagePoint(false);
            }
        });
    }

    /** Takes the ball and its menu off the screen. */
    public void close(Context ctx) {
        // The views are detached but still referenced; release is what drops the references.
        ViewUtils.removeFromParent(backgroundView);
        ViewUtils.removeFromParent(menuView);
        ViewUtils.removeFromParent(dialogView);
        ViewUtils.removeFromParent(mFloatView);
        showing = false;
        menuShowing = false;
        // sensorManager stays null unless handleFloatEnabled has run.
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    /** Drops the ball and what it knew, so the next login starts it anew. */
    public void release() {
        // Only references and flags are dropped here; views still on screen stay until close
        // detaches them.
        mFloatView = null;
        menuView = null;
        backgroundView = null;
        dialogView = null;
        loggedIn = false;
        hiddenByPlayer = false;
        readyTold = false;
        checked = false;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The lowest y at which the ball stays above the keyboard. For example, 2340 − 900 − 120 =
        // 1320, so a ball at y 1500 moves up to 1320. With a keyboard taller than the screen, it
        // moves to 0.
        int top = screenSize.height - keyboardHeight - mFloatView.getFloatHeight();
        if (mFloatView.getFloatY() > top) {
            mFloatView.moveTo(mFloatView.getFloatX(), Math.max(0, top));
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        // When the keyboard goes, the ball returns to the position kept in settings, not to the y
        // it had before being moved.
        mFloatView.setPosition(getFloatPosition(this));
    }
}
