package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.onetrack.OneTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client's statistics: each numbered or page event becomes one analytics event (OneTrack) with its properties,
 * tagged with the signed-in player's id and the event group it belongs to.
 */
public class DataCollectFactory {
    private static final String TAG = "DataCollect";
    private static final DataCollectFactory sInstance = new DataCollectFactory();

    private String fuid = "";
    private long eventGroup;

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return sInstance;
    }

    /** A new group of events begins: the events after this carry its number. */
    public synchronized void startEvent() {
        eventGroup++;
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid == null ? "" : fuid;
    }

    public void trackNum(OneTrackNumBean bean) {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("num", bean.num);
        props.put("step", bean.step);
        props.put("event_type", bean.eventType);
        props.put("ex_stack", bean.exStack);
        send("num", props);
    }

    public void trackClick(OneTrackEventBean bean) {
        send("click", page(bean));
    }

    public void trackPV(OneTrackEventBean bean) {
        send("view", page(bean));
    }

    private static Map<String, Object> page(OneTrackEventBean bean) {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("curpage_name", bean.curpageName);
        props.put("curpage_id", bean.curpageId);
        props.put("curpage_event_name", bean.curpageEventName);
        props.put("curpage_event_id", bean.curpageEventId);
        return props;
    }

    /** Hands the event to the app's analytics, once they are started. */
    private synchronized void send(String event, Map<String, Object> props) {
        props.put("fuid", fuid);
        props.put("event_group", eventGroup);
        Logger.d(TAG, event + " " + props);
        OneTrack oneTrack = OneTrack.getInstance();
        if (oneTrack != null) {
            oneTrack.track("gamecenter_" + event, props);
        }
    }
}
