/*
 * Builds an Event from a JSON string and turns an array inside a nested object into one
 * EventRecord per non-empty string. Each record is stamped with this event's name, session id, app
 * id and creation time. The constructor stores the whole parsed object as extra data and reads a
 * status from PolicyStore with a default of 0. It then parses the array and afterwards removes it
 * from the nested object; parsing must come first because the removal deletes the key that
 * parseEvents reads.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.PolicyStore;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.text.impl.table.bytes.XorDecoder;
import app.codec.text.impl.table.StringDecoder;

public class EventBatch extends Event {
    private static final String TAG = null;
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String appId, String sessionId, String eventJson) {
        try {
            setEventName(eventName);
            setSessionId(sessionId);
            setAppId(appId);
            setTimestamp(System.currentTimeMillis());
            JSONObject json = new JSONObject(eventJson);
            JSONObject nestedObject = json.optJSONObject(StringDecoder.decode(new byte[]{}, 35));

            setExtra(json);

            setStatus(PolicyStore.getInstance().getIntOrDefault(eventName, sessionId, StringDecoder.decode(new byte[]{}, 123), 0));

            parseEvents(nestedObject);
            removeEventArray(nestedObject);
        } catch (Exception e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 238), XorDecoder.decodeXor(new byte[]{}, 255) + e.toString());
        }
    }

    private void removeEventArray(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has(EventKeys.EXTRA_INFO)) {
            json.remove(EventKeys.EXTRA_INFO);
        }
    }

    /**
     * Returns null, not an empty list, when there was no nested object, the array was missing or
     * empty, or parsing threw before the list was assigned.
     */
    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray urls = json.optJSONArray(EventKeys.EXTRA_INFO);
            if (urls != null && urls.length() > 0) {
                List<EventRecord> records = new ArrayList<>();
                for (int i = 0; i < urls.length(); i++) {
                    String url = urls.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        // A string that contains the first marker but not the second gets a random
                        // UUID appended after one of two separators, chosen by whether a third
                        // marker is present. Other strings are kept as they are.
                        if (url.contains(StringDecoder.decode(new byte[]{}, 163)) && !url.contains(StringDecoder.decode(new byte[]{}, 52))) {
                            if (url.contains(StringDecoder.decode(new byte[]{}, 176))) {
                                url = url + StringDecoder.decode(new byte[]{}, 118) + UUID.randomUUID().toString();
                            } else {
                                url = url + StringDecoder.decode(new byte[]{}, 78) + UUID.randomUUID().toString();
                            }
                        }
                        // Value gets the event name, category the session id, label the app id,
                        // and name the string itself.
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setValue(getEventName());
                        eventRecord.setCategory(getSessionId());
                        eventRecord.setTime(getTimestamp());
                        eventRecord.setLabel(getAppId());
                        eventRecord.setName(url);
                        records.add(eventRecord);
                    }
                }
                this.events = records;
            }
        } catch (Throwable throwable) {
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 193) + throwable.getMessage());
        }
    }
}
