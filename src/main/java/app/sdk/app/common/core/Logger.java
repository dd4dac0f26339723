/*
 * Forwards messages to the log manager with no throwable. log and logEvent both use debug level,
 * and logInfo uses info level.
 */
package app.sdk.app.common.core;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logEvent(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }
}
