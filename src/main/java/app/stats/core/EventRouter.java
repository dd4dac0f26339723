/*
 * Records and counts monitored events and stores the results through MmkvHelper. dispatchEvent is
 * the entry point. It stores a last-trigger timestamp for any name in eventList. For one event
 * name, matched against a decoded constant, it also updates two persisted counters keyed by a
 * value from the parameters, then notifies the listener. The getters read back the same keys the
 * writers use, so each prefix must match between writer and reader. No timestamps are stored and
 * no listener call is made until setEventList has received a non-empty list.
 */
package app.stats.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.asset.crypt.Logger;
import app.asset.crypt.MmkvHelper;

// 核心分发中间件
public class EventRouter {
    /** Hears the monitored events that are counted. */
    public interface Listener {
        void onEvent(String eventName, HashMap<String, String> param);
    }

    /**
     * Joined with the event name to form the key for that event's last trigger time; dispatchEvent
     * writes it and getEventTriggerNewTime reads it.
     */
    private static final String TRIGGER_TIME = "event_trigger_time_";

    public static EventRouter instance;
    public ArrayList<String> eventList;
    public Listener listener;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static EventRouter getInstance() {
        if (instance == null) {
            instance = new EventRouter();
        }
        return instance;
    }


    // 核心分发方法
    public void dispatchEvent(String eventName, HashMap<String, String> param) {
        Logger.log(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 234) + eventName + XorDecoder.decodeXor(new byte[]{}, 50) + param);
        // The timestamp is stored for every listed name, before the name check below and
        // independently of it.
        if (eventList != null && eventList.contains(eventName)) {
            MmkvHelper.putLong(TRIGGER_TIME + eventName, System.currentTimeMillis());
        }

        // The constant is on the left, so a null eventName gives false rather than throwing.
        if (XorDecoder.decodeXor(new byte[]{}, 202).equals(eventName)) {
            // A null param skips both counters and the listener.
            if (param != null) {
                incrementCount(param);
                incrementCountIfValid(param);
                // The listener runs after both counters are updated, so it already sees the
                // incremented counts.
                if (eventList != null && eventList.contains(eventName) && listener != null) {
                    listener.onEvent(eventName, param);
                }
            }
        }
    }

    public void setEventList(ArrayList<String> events) {
        Logger.log(StringDecoder.decode(new byte[]{}, 129), XorDecoder.decodeXor(new byte[]{}, 116) + events);
        // A null or empty list is ignored and the previous list is kept, so this method cannot
        // clear the list.
        if (events != null && events.size() > 0) {
            this.eventList = events;
        }
    }


    public void setListener(Listener event) {
        Logger.log(XorDecoder.decodeXor(new byte[]{}, 42), XorDecoder.decodeXor(new byte[]{}, 77) + event);
        // A null listener is ignored and the current one stays.
        if (event != null) {
            listener = event;
        }
    }

    /**
     * 每触发一次事件对相应事件记录一次数
     */
    public final void incrementCount(HashMap<String, String> param) {
        Logger.log(XorDecoder.decodeXor(new byte[]{}, 160), XorDecoder.decodeXor(new byte[]{}, 56) + param);
        // If the map lacks this entry, get returns null and the key ends in the text "null".
        String eventName = param.get(XorDecoder.decodeXor(new byte[]{}, 187));
        String key = XorDecoder.decodeXor(new byte[]{}, 40) + eventName;
        // An absent key reads as 0, so the first call stores 1.
        int currentCount = MmkvHelper.getInt(key, 0);
        MmkvHelper.putInt(key, currentCount + 1);
    }

    /**
     * 参数值非空且不为排除值时，对相应事件再记录一次数
     */
    public final void incrementCountIfValid(HashMap<String, String> param) {
        Logger.log(XorDecoder.decodeXor(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 242) + param);
        String eventName = param.get(StringDecoder.decode(new byte[]{}, 33));
        String isVip = param.get(StringDecoder.decode(new byte[]{}, 148));
        // Counts only when the value is non-empty and differs from the decoded excluded value.
        if (!TextUtils.isEmpty(isVip) && !StringDecoder.decode(new byte[]{}, 150).equals(isVip)) {
            // The prefix differs from the one in incrementCount, so the two counters stay
            // separate.
            String key = StringDecoder.decode(new byte[]{}, 183) + eventName;
            int currentCount = MmkvHelper.getInt(key, 0);
            MmkvHelper.putInt(key, currentCount + 1);
        }
    }

    /** Whether a monitored event has happened on this device. */
    public boolean isEventTrigger(String eventName) {
        // 0 is the default for a key never written, so any stored time counts as triggered.
        return getEventTriggerNewTime(eventName) > 0;
    }

    /** When a monitored event last happened, 0 if it never did. */
    public long getEventTriggerNewTime(String eventName) {
        return MmkvHelper.getLong(TRIGGER_TIME + eventName, 0);
    }

    /** How often the counted event happened for that type (incrementCount). */
    public int getAdTypeDisplayCount(String adType) {
        // Must use the same prefix as incrementCount.
        return MmkvHelper.getInt(XorDecoder.decodeXor(new byte[]{}, 40) + adType, 0);
    }

    /** As getAdTypeDisplayCount, counting only the events with a valid value (incrementCountIfValid). */
    public int getAdTypeDisplayCountIgnoreOutside(String adType) {
        // Must use the same prefix as incrementCountIfValid.
        return MmkvHelper.getInt(StringDecoder.decode(new byte[]{}, 183) + adType, 0);
    }
}
