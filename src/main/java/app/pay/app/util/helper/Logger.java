/*
 * Forwards tagged debug messages to the shared LogManager instance.
 */
package app.pay.app.util.helper;

import android.util.Log;

import app.log.impl.LogManager;

public class Logger {
    public static void log(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }
}
