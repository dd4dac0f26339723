/*
 * Static shortcuts onto the shared LogManager: log is debug, logLine is verbose and warn is
 * warning. info and event both log at info level, so only the tag and text tell them apart.
 */
package app.core.base.common.util;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void logLine(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void event(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        LogManager.getInstance().log(Log.WARN, tag, msg, null);
    }
}
