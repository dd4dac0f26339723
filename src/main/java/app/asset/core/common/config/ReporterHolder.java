package app.asset.core.common.config;

import android.content.Context;

import java.util.HashMap;

/** Where the asset side's reports (app.asset.crypt.EventReporter) go: the analytics router once the app has started. */
public class ReporterHolder {
    public interface Reporter {
        void report(Context context, String eventId, HashMap<String, String> params);
    }

    public static Reporter reporter;
}
