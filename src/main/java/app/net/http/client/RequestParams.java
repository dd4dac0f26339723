/*
 * Holds connection settings: connect, read and write timeouts that each default to 60, plus a
 * header map.
 */
package app.net.http.client;

import java.util.LinkedHashMap;
import java.util.Map;

import app.codec.text.impl.bytes.Decoders;
import app.codec.text.impl.bytes.StringDecoder;

public class RequestParams {
    public int connectTimeout = 60;
    /**
     * LinkedHashMap keeps insertion order, so toString prints headers in the order they were
     * added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return StringDecoder.decodeXor(new byte[]{}, 175) + this.connectTimeout +
                StringDecoder.decodeXor(new byte[]{}, 157) + this.headers +
                Decoders.decodeXor(new byte[]{}, 216) + this.readTimeout +
                Decoders.decodeXor(new byte[]{}, 245) + this.writeTimeout +
                "}";
    }
}
