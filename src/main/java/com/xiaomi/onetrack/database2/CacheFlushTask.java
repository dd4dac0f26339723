/*
 * Replays cached events to a callback on a worker thread. It reads today's records from
 * EventCacheStore, passes two string fields of each to the callback, deletes the whole cache, and
 * finally clears the sending flag that flushCache set before scheduling it.
 */
package com.xiaomi.onetrack.database2;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public final class CacheFlushTask implements Runnable {
    public final EventCallback callback;

    public CacheFlushTask(EventCallback eventCallback) {
        this.callback = eventCallback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> cacheRecords = EventCacheStore.readRecords();
            if (cacheRecords != null && cacheRecords.size() > 0) {
                for (JSONObject cacheRecord : cacheRecords) {
                    String app = cacheRecord.optString(StringDecoder.decode(new byte[0],175));
                    String str = cacheRecord.optString(XorDecoder.decodeXor(new byte[0],26));
                    callback.onCachedEvent(app, str);
                }
            }
            // Reached only when every callback returned normally; an exception skips it, so the
            // files stay for a later flush.
            EventCacheStore.clearCache(true);
        } catch (Exception ex) {
            Logger.error(XorDecoder.decodeXor(new byte[0],229), XorDecoder.decodeXor(new byte[0],43) + ex.toString());
        }
        // Outside the try so the flag is cleared even after a failure, letting canFlush allow the
        // next flush.
        EventCacheStore.setSending(false);
    }
}
