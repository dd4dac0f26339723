/*
 * Shows a toast for a string resource; the duration goes straight to Toast.makeText, as
 * LENGTH_SHORT or LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

/** Small screen helpers. */
public final class UiUtils {
    private UiUtils() {
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
