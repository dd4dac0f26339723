/*
 * Gives the ad code several names for each log level: debug, info, warn and error. All of them go
 * into one private method, which passes the priority, tag, message and any throwable to the app's
 * LogManager singleton.
 */
package ad.util.log;

import android.util.Log;

import app.log.impl.LogManager;

/** The ad area's logger: each name its files call, at its level, through the app's log. */
public class AdLogger {
    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logInfo(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    /**
     * logEvent writes at INFO, like the info names; it has no level of its own.
     */
    public static void logEvent(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void logWarn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    /**
     * Only this method and error(tag, msg, error) carry a Throwable; every other name passes null.
     */
    public static void logError(String tag, String msg, Throwable error) {
        log(Log.ERROR, tag, msg, error);
    }

    public static void error(String tag, String msg, Throwable error) {
        log(Log.ERROR, tag, msg, error);
    }

    /**
     * The priority is one of android.util.Log's level constants, for example Log.WARN, which is 5.
     */
    private static void log(int priority, String tag, String msg, Throwable error) {
        LogManager.getInstance().log(priority, tag, msg, error);
    }
}
