/*
 * Thin static wrappers that send network-layer messages to the shared LogManager at info or error
 * level, without a throwable.
 */
package app.net.http.core.log;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void info(String tag, String msg) {
        LogManager.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        LogManager.getInstance().log(Log.ERROR, tag, msg, null);
    }
}
