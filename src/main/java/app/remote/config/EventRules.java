package app.remote.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config.remote.AppSettings;
import app.core.base.SingletonBase;

/**
 * The stats pipeline's event rules, each a comma-separated list of event names in the app settings:
 * {@code stat_local_events} are kept on the device instead of queued, {@code stat_match_events} pass when the
 * pipeline only lets matching events through, and {@code stat_start_events} wait until the pipeline has started.
 */
public class EventRules extends SingletonBase {
    private final List<Object[]> held = new ArrayList<>();
    private boolean started;

    public static EventRules getInstance() {
        return (EventRules) SingletonBase.getInstance(EventRules.class);
    }

    /** A new pipeline: nothing held, not started. */
    public synchronized void init() {
        held.clear();
        started = false;
    }

    /** The held events go on through the pipeline. */
    @SuppressWarnings("unchecked")
    public void start() {
        List<Object[]> events;
        synchronized (this) {
            started = true;
            events = new ArrayList<>(held);
            held.clear();
        }
        for (Object[] event : events) {
            StatManager.getInstance().recordEvent((String) event[0], (Map<String, Object>) event[1]);
        }
    }

    public boolean isLocal(String eventName) {
        return rule("stat_local_events").contains(eventName);
    }

    public boolean isBlocked(String eventName) {
        return rule("stat_match_events").contains(eventName);
    }

    /** The event's place among those that wait for the start, -1 when it need not wait. */
    public synchronized int findIndex(String eventName) {
        return started ? -1 : rule("stat_start_events").indexOf(eventName);
    }

    public synchronized void queue(int index, String eventName, Map<String, Object> params) {
        held.add(new Object[] {eventName, params});
    }

    private static List<String> rule(String key) {
        String names = AppSettings.getInstance().getString(key);
        return TextUtils.isEmpty(names) ? new ArrayList<String>() : Arrays.asList(names.split(","));
    }
}
