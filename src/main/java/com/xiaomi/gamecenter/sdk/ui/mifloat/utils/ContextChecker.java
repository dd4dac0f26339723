package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/** Whether a view may still be added to the screen of a context: its activity is neither finishing nor gone. */
public final class ContextChecker {
    private ContextChecker() {
    }

    public static boolean canAddView(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
