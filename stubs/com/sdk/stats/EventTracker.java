package com.sdk.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for the outside SDK's event tracker: keeps each tracked event with its parameters. */
public final class EventTracker {
    public static final List<String> events = new ArrayList<>();

    public static void trackEvent(String event, HashMap<String, Object> params) {
        events.add(event + " " + params);
    }
}
