/*
 * Static shortcuts that pass a tag and message to the shared LogManager at info, debug or verbose
 * level, each with a null throwable.
 */
package app.base.util;

import android.util.Log;

import app.log.impl.LogManager;

public class LogUtil {
    public static void i(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void v(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }
}
