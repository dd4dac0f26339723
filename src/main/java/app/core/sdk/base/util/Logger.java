/*
 * Static shorthands that send debug, info or error messages to the shared LogManager at the
 * matching android.util.Log priority, with null when no exception is given.
 */
package app.core.sdk.base.util;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void d(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Exception exception) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, exception);
    }
}
