/*
 * Keeps one shared instance that holds the activity in front through a weak reference, so a closed
 * activity can still be freed. onForeground records that activity and has SDKMessageManager fetch
 * the player's messages, which come back on the main handler through dispatch to the listener.
 * showMarquee lays a scrolling line over the top of that activity's content and schedules
 * clearMarquee ten seconds later.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/** Shows the player's messages on the game's screen: a marquee line along its top, and tells the listener. */
public final class MiMsgManager {
    private static final MiMsgManager sInstance = new MiMsgManager();
    private static final long MARQUEE_MILLIS = 10000;

    private MiMsgListener listener;
    /**
     * Starts empty, so a showMarquee call before any onForeground finds no activity and returns.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView marquee;
    /**
     * One Runnable is kept so that removeCallbacks can cancel the same callback that was posted.
     */
    private final Runnable clear = this::clearMarquee;

    private MiMsgManager() {
    }

    public static MiMsgManager getInstance() {
        return sInstance;
    }

    public void setListener(MiMsgListener listener) {
        this.listener = listener;
    }

    public MiMsgListener getListener() {
        return listener;
    }

    public void onForeground(Activity foreground) {
        activity = new WeakReference<>(foreground);
        SDKMessageManager.getInstance().onForeground();
    }

    void dispatch(MiMsgEntity entity) {
        // A message that arrives while no listener is set is dropped.
        if (listener != null) {
            listener.onMessageReceived(entity);
        }
    }

    public void showMarquee(String text) {
        Activity front = activity.get();
        if (front == null || front.isFinishing()) {
            return;
        }
        marquee = new TextView(front);
        marquee.setText(text);
        marquee.setSingleLine(true);
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls without end, and the selected state is what starts the
        // scrolling.
        marquee.setMarqueeRepeatLimit(-1);
        marquee.setSelected(true);
        marquee.setTextColor(Color.WHITE);
        marquee.setBackgroundColor(Color.argb(160, 0, 0, 0));
        ((ViewGroup) front.findViewById(android.R.id.content)).addView(marquee, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        MiCommplatform.MainHandler.postDelayed(clear, MARQUEE_MILLIS);
    }

    public void clearMarquee() {
        // Cancelling first keeps the timer from firing after a manual clear. removeFromParent
        // ignores a null view, so a second call does nothing.
        MiCommplatform.MainHandler.removeCallbacks(clear);
        ViewUtils.removeFromParent(marquee);
        marquee = null;
    }
}
