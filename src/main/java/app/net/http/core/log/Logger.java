package app.net.http.core.log;

import android.util.Log;

import app.log.impl.StringDecoder;

public class Logger {
    public static void info(String tag, String msg) {
        StringDecoder.getInstance().log(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        StringDecoder.getInstance().log(Log.ERROR, tag, msg, null);
    }
}
