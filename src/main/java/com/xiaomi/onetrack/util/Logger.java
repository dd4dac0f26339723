package com.xiaomi.onetrack.util;

import android.util.Log;

import app.log.impl.LogManager;

/** The analytics part's log: every line goes to the app's log core, as the app's other loggers do. */
public class Logger {
    /** Extra debug lines (counts, payloads) are written. */
    public static volatile boolean debugEnabled;
    /** Uploads go out without waiting for their interval. */
    public static volatile boolean debugMode;
    /** Events are marked as debug events; a blocked OAID read throws. */
    public static volatile boolean DEBUG;

    public static String buildTag(String name) {
        return "Track-" + name;
    }

    public static String tag(String name) {
        return buildTag(name);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        write(Log.DEBUG, tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        write(Log.ERROR, tag, msg, tr);
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        LogManager.getInstance().log(priority, tag, msg, tr);
    }
}
