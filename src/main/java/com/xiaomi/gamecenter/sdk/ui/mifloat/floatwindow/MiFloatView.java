/*
 * Draws the float ball as an orange circle with a white ring, plus a small red point in its
 * top-end corner, and moves it inside its parent by setting its x and y. A touch that travels more
 * than a quarter of the ball's size becomes a drag. On release the ball snaps to the nearer side
 * with a slide, and the listener is given the place to save. hideToSide, showFromLeft and
 * showFromRight slide it half out of view and back, and other classes reach its private state
 * through static accessors. Touches are handled only after setListeners has supplied an event
 * listener and while status is not NOTHING_CAN_DO.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * The float ball: a round icon with a red message point, dragged anywhere on the game's screen and put back at
 * the nearer side; after a while it hides half behind that side, and a touch shows it again.
 */
public class MiFloatView extends FrameLayout {
    /**
     * updateStatus turns LEFT_HIDE and RIGHT_HIDE back into NORMAL, and NOTHING_CAN_DO makes
     * onTouchEvent skip all drag handling.
     */
    public enum STATUS {
        LEFT_HIDE, RIGHT_HIDE, NORMAL, DISABLE, NOTHING_CAN_DO
    }

    private static final String TAG = "MiFloatView";
    /**
     * Ball side in dp; at density 3 it is 144 pixels, which gives a drag threshold of 36 and a
     * half-hide offset of 72.
     */
    private static final int SIZE_DP = 48;
    private static final int ANIMATION_MILLIS = 300;

    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final GradientDrawable ball;
    /**
     * Kept so onDetachedFromWindow removes the same layout listener that onAttachedToWindow
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatch;
    private final View pointView;
    private final int size;
    private FloatEventListener floatListener;
    private FloatLayoutCallback layoutCallback;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    /**
     * Read and set by other classes through the static accessors; stopAnimation clears it.
     */
    private boolean animating;
    private boolean padlockOpen = true;
    /**
     * Offset from the ball's top-left corner to the finger at touch-down, so a drag keeps the same
     * grip point under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Reset on each touch-down and set once a move passes the threshold; it decides whether
     * ACTION_UP snaps or falls through to click handling.
     */
    private boolean dragged;

    public MiFloatView(Context context) {
        super(context);
        size = Math.round(SIZE_DP * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
        iconView = new ImageView(context);
        ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.rgb(255, 103, 0));
        // Ring width is a sixteenth of the ball and at least one pixel, so 144 gives 9.
        ball.setStroke(Math.max(1, size / 16), Color.WHITE);
        iconView.setImageDrawable(ball);
        addView(iconView, new LayoutParams(size, size));
        pointView = new View(context);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.RED);
        pointView.setBackground(point);
        pointView.setVisibility(GONE);
        // The point is a quarter of the ball wide and starts hidden until setMessagePoint(true).
        addView(pointView, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        setOnClickListener(new FloatViewClickListener(this));
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors let helper listener classes read and change the view's private
     * fields.
     */
    public static FloatEventListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public void setListeners(FloatEventListener listener, FloatLayoutCallback callback,
                             AndroidBug54971Workaround.OnKeyboardChangeListener keyboard) {
        floatListener = listener;
        layoutCallback = callback;
        keyboardListener = keyboard;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The root view is watched for keyboard changes only while attached.
        keyboardWatch = AndroidBug54971Workaround.watch(getRootView(), new KeyboardVisibilityListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatch);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutCallback != null) {
            // The orientation is sent before the full configuration, and neither is sent until
            // callbacks are set.
            layoutCallback.onScreenChanged(newConfig.orientation);
            layoutCallback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutCallback != null) {
            // Only the old height is passed on.
            layoutCallback.onSizeChanged(oldh);
        }
    }

    public void setMessagePoint(boolean shown) {
        pointView.setVisibility(shown ? VISIBLE : GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked ball or one without an event listener gets plain view handling, so a tap still
        // reaches the click listener but nothing is dragged.
        if (status == STATUS.NOTHING_CAN_DO || floatListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                dragged = false;
                floatListener.onFloatTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Displacement is measured from where the ball now sits. Example: size 144 gives a
                // threshold of 36, so a finger 40 pixels right of the grip point starts a drag.
                if (Math.abs(event.getRawX() - downX - getX()) > size / 4f || Math.abs(event.getRawY() - downY - getY()) > size / 4f) {
                    dragged = true;
                }
                if (dragged) {
                    moveTo((int) (event.getRawX() - downX), (int) (event.getRawY() - downY));
                }
                // Every move is consumed here, even below the threshold.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // A drag ends in a snap and consumes the up event, so no click fires; a plain
                    // tap falls through to the default handling.
                    snapToSide();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Puts the ball back at the nearer side, animated, and keeps the place. */
    private void snapToSide() {
        int parentWidth = parentWidth();
        // Example: width 1080, size 144, ball at x 700; its centre 772 is at least 540, so x
        // becomes 936.
        int x = isOnRight() ? parentWidth - size : 0;
        // y is clamped into the range from 0 to parent height minus size.
        int y = Math.max(0, Math.min(getFloatY(), parentHeight() - size));
        // The start offset is read before the move: 700 - 936 = -236 draws the ball where it was
        // released, and it slides to its new place.
        TranslateAnimation animation = new TranslateAnimation(getFloatX() - x, 0, 0, 0);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(new ToggleEnabledAnimationListener(this));
        // The view is moved first and the animation then runs from the old spot, so the ball
        // appears to glide to the side.
        moveTo(x, y);
        floatListener.savePosition(x, y);
        startAnimation(animation);
    }

    /** Hides half of the ball behind its side. */
    public void hideToSide() {
        boolean right = isOnRight();
        // Slides half the size toward the nearer side. fillAfter keeps it drawn there afterwards,
        // while its x stays unchanged.
        TranslateAnimation animation = new TranslateAnimation(0, right ? size / 2f : -size / 2f, 0, 0);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setFillAfter(true);
        // The listener depends on which side the ball hides behind.
        animation.setAnimationListener(right ? new IconRestoreAnimationListener(this) : new LeftHideAnimationListener(this));
        startAnimation(animation);
    }

    public void showFromLeft() {
        showFrom(-size / 2f, new ShowNormalAnimationListener(this));
    }

    public void showFromRight() {
        showFrom(size / 2f, new ResetStateAnimationListener(this));
    }

    private void showFrom(float offset, Animation.AnimationListener listener) {
        // The ball drawable is restored before it slides from half-hidden back to offset 0.
        iconView.setImageDrawable(ball);
        TranslateAnimation animation = new TranslateAnimation(offset, 0, 0, 0);
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public void stopAnimation() {
        clearAnimation();
        animating = false;
    }

    /** The padlock is open while the float ball is enabled for this game. */
    public void refreshPadlockState() {
        padlockOpen = com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatSettings.isFloatEnabled(getContext());
        // A disabled ball is drawn at half opacity.
        setAlpha(padlockOpen ? 1f : 0.5f);
    }

    public boolean isPadlockOpen() {
        return padlockOpen;
    }

    public boolean isPadlockClosed() {
        return !padlockOpen;
    }

    public void resetStatus() {
        stopAnimation();
        // A closed padlock leaves the ball untouchable, both for drags and clicks.
        status = padlockOpen ? STATUS.NORMAL : STATUS.NOTHING_CAN_DO;
        setEnabled(padlockOpen);
        setClickable(padlockOpen);
    }

    /** The ball in front of an open menu is whole and usable. */
    public void updateStatus() {
        if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
            // clearAnimation drops a fillAfter hide offset, so the ball is drawn whole at its real
            // place again.
            clearAnimation();
            status = STATUS.NORMAL;
        }
    }

    public int getFloatX() {
        return (int) getX();
    }

    public int getFloatY() {
        return (int) getY();
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }

    public boolean isOnRight() {
        // The ball's centre is compared with the parent's middle, and a centre exactly at the
        // middle counts as right: with width 1080 and size 144, x 468 gives centre 540.
        return getFloatX() + size / 2 >= parentWidth() / 2;
    }

    public void moveTo(int x, int y) {
        setX(x);
        setY(y);
    }

    public void setPosition(MiFloatPosition position) {
        // A null position leaves the ball where it is.
        if (position != null) {
            moveTo(position.getX(), position.getY());
        }
    }

    private int parentWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        // Falls back to the display width when the view has no parent or the parent is not yet
        // laid out and has width 0.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int parentHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
