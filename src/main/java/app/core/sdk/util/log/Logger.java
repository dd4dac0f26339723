/*
 * Forwards a message to the shared LogManager at debug priority, without an exception.
 */
package app.core.sdk.util.log;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }
}
