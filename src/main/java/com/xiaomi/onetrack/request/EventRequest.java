/*
 * An Event built from raw request parts: the data-source id is stored as the session id, the
 * timestamp is set to the current time, the payload is parsed as JSON, and the status is looked up
 * in PolicyStore.
 */
package com.xiaomi.onetrack.request;

import com.xiaomi.onetrack.config.PolicyStore;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger;

import org.json.JSONObject;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class EventRequest extends Event {
    private static final String TAG = null;

    public EventRequest(String onelogName, String onetrackAppid, String dataSourceId, String payload) {
        super();

        // The setters run in order and any exception is only logged. For example, a payload that
        // is not valid JSON fails on setExtra, which leaves extra null and status 0, so isValid
        // returns false.
        try {
            setEventName(onelogName);
            setSessionId(dataSourceId);
            setAppId(onetrackAppid);
            setTimestamp(System.currentTimeMillis());
            setExtra(new JSONObject(payload));
            // Looks up a policy value keyed by event name, data-source id and a fixed key. It
            // defaults to 1, the same value as STATUS_PENDING.
            setStatus(PolicyStore.getInstance().getIntOrDefault(onelogName,
                    dataSourceId, XorDecoder.decodeXor(new byte[]{}, 255), 1));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 82) + e.toString());
        }
    }
}
