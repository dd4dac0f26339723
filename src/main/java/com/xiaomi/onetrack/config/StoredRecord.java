/*
 * Holds one stored row, filled field by field by RecordQueryTask. toString joins every field into
 * one debug string and quotes key, content and payload.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.Decoders.strings.core.impl.XorDecoder;
import app.Decoders.strings.core.impl.StringDecoder;

public class StoredRecord {
    public String recordKey;
    public JSONObject payload;
    /**
     * Computed from payload through PolicyStore.getLimit rather than read from a column.
     */
    public long weight;
    public long timestamp;
    public String content;

    public StoredRecord() {
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 176) + recordKey + '\'' +
                StringDecoder.decode(new byte[]{}, 136) + weight +
                XorDecoder.decodeXor(new byte[]{}, 74) + timestamp +
                XorDecoder.decodeXor(new byte[]{}, 71)+ content + '\'' +
                XorDecoder.decodeXor(new byte[]{}, 154) + payload + '\'' +
                '}';
    }
}
