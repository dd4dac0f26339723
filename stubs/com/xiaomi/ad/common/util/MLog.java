package com.xiaomi.ad.common.util;

import android.util.Log;

/** Stand-in for the MiMo SDK's logger. */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
