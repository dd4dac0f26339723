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
            JSONObject jSONObject = new JSONObject(eventJson);
            JSONObject nestedObject = jSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 35));

            setExtra(jSONObject);

            setStatus(PolicyStore.getInstance().getIntOrDefault(eventName, sessionId, StringDecoder.decode(new byte[]{}, 123), 0));

            parseEvents(nestedObject);
            removeEventArray(nestedObject);
        } catch (Exception e) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 238), XorDecoder.decodeXor(new byte[]{}, 255) + e.toString());
        }
    }

    private void removeEventArray(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (jSONObject.has(EventKeys.EXTRA_INFO)) {
            jSONObject.remove(EventKeys.EXTRA_INFO);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray(EventKeys.EXTRA_INFO);
            if (optJSONArray != null && optJSONArray.length() > 0) {
                List<EventRecord> arrayList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    String optString = optJSONArray.optString(i);
                    if (!TextUtils.isEmpty(optString)) {
                        if (optString.contains(StringDecoder.decode(new byte[]{}, 163)) && !optString.contains(StringDecoder.decode(new byte[]{}, 52))) {
                            if (optString.contains(StringDecoder.decode(new byte[]{}, 176))) {
                                optString = optString + StringDecoder.decode(new byte[]{}, 118) + UUID.randomUUID().toString();
                            } else {
                                optString = optString + StringDecoder.decode(new byte[]{}, 78) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setValue(getEventName());
                        eventRecord.setCategory(getSessionId());
                        eventRecord.setTime(getTimestamp());
                        eventRecord.setLabel(getAppId());
                        eventRecord.setName(optString);
                        arrayList.add(eventRecord);
                    }
                }
                this.events = arrayList;
            }
        } catch (Throwable throwable) {
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 193) + throwable.getMessage());
        }
    }
}
