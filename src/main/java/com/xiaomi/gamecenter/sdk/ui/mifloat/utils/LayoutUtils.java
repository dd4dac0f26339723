package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/** Places a dialog view of the float window in the middle of the game's screen. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static void adjustLayout(View view) {
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
