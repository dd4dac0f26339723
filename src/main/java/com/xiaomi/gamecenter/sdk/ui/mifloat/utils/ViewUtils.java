/*
 * Detaches a view from its parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/** Small view helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeFromParent(View view) {
        // A null view, or one without a ViewGroup parent (such as a detached one), is left alone,
        // so repeat calls are harmless.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
