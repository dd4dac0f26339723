/*
 * Logs the asset code's messages through the app's LogManager at DEBUG, or at WARN for warn; debug
 * does the same as log.
 */
package app.asset.crypt;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogManager.getInstance().log(Log.WARN, tag, msg, null);
    }
}
