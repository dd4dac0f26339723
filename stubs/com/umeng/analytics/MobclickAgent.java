package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Umeng analytics SDK's event entry: keeps each event it is sent, with its parameters. */
public final class MobclickAgent {
    public static final List<String> eventIds = new ArrayList<>();
    public static final List<Map<String, Object>> eventParams = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        eventIds.add(eventId);
        eventParams.add(params == null ? new HashMap<String, Object>() : new HashMap<>(params));
    }
}
