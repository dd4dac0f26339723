package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** The shade behind the float window's dialog: it takes every touch, so the game gets none while it shows. */
public class BackgroundTouchListener implements View.OnTouchListener {
    public final InitViewRunnable runnable;

    public BackgroundTouchListener(InitViewRunnable runnable) {
        this.runnable = runnable;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
