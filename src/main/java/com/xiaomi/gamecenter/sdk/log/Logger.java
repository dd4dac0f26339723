/*
 * Thin wrappers over android.util.Log. Each one-argument call logs under DEF_TAG, and each message
 * goes through String.valueOf, so a null message is logged as the text "null" instead of being
 * handed to Log as null.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The game-centre client's log: each line under a tag, the SDK's own one unless given. */
public final class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    private Logger() {
    }

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
