package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball tells its manager: touched, clicked, dragged to a place, animated, to hide or show. */
public interface FloatEventListener {
    void restoreFloat();

    void savePosition(int x, int y);

    void showFromEdge();

    void onFloatClick();

    void onFloatTouchDown();

    void scheduleAutoHide();

    void onAnimationFinished();
}
