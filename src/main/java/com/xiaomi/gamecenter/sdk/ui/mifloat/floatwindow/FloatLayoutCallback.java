package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Told when the screen the float ball lives on turns, changes or resizes. */
public interface FloatLayoutCallback {
    void onScreenChanged(int orientation);

    void onConfigurationChanged(Configuration newConfig);

    void onSizeChanged(int oldHeight);
}
