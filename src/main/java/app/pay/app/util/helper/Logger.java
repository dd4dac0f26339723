package app.pay.app.util.helper;

import android.util.Log;

import app.log.impl.StringDecoder;

public class Logger {
    public static void log(String tag, String msg) {
        StringDecoder.getInstance().log(Log.DEBUG, tag, msg, null);
    }
}
