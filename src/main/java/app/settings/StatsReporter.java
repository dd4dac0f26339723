package app.settings;

import android.util.Log;

import java.util.HashMap;

import app.log.impl.StringDecoder;

/** Where the start-up stages are reported. */
public class StatsReporter {
    public static void trackEvent(String event, HashMap<String, Object> data) {
        StringDecoder.getInstance().log(Log.INFO, "StatsReporter", event + " " + data, null);
    }
}
