package app.analytics.umeng;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/** Starts the Umeng game analytics and shapes the parameters of the events it is sent. */
public class UmengAnalytics {
    public static void init(Context context) {
        UMGameAgent.init(context.getApplicationContext());
    }

    /** Umeng takes numbers and texts as values: any other value goes as its text, and empty ones are left out. */
    public static HashMap<String, Object> toEventParams(HashMap<String, Object> params) {
        HashMap<String, Object> eventParams = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value != null) {
                eventParams.put(entry.getKey(), value instanceof Number ? value : String.valueOf(value));
            }
        }
        return eventParams;
    }
}
