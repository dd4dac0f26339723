/*
 * Mutable holder for one request's scheme, host, path and query, plus a key, value and label. Each
 * field has a getter and a setter, and toString joins them all into one line of text.
 */
package app.network.model;

import app.codec.text.string.decoder.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class RequestData {
    /**
     * The fields are public, so direct writes bypass the setters and no check runs on any value.
     */
    public String scheme;
    public String host;
    public String query;
    public String label;
    public String path;
    public String key;
    public String value;

    /**
     * Sets only key; every other field stays null until its setter runs or the field is written.
     */
    public RequestData(String key) {
        this.key = key;
    }

    /**
     * Leaves every field null.
     */
    public RequestData() {

    }


    @Override
    public String toString() {
        // Prints key, value, label, host, path, query and scheme in that order, which is not the
        // declaration order. Each value follows a decoded label fragment and is closed by a quote.
        return XorDecoder.decodeXor(new byte[]{}, 254) + key + "'" + XorDecoder.decodeXor(new byte[]{}, 123) + value + "'" + StringDecoder.decode(new byte[]{}, 228) + label + "'" + StringDecoder.decode(new byte[]{}, 215) + host + "'" + StringDecoder.decode(new byte[]{}, 40) + path + "'" + StringDecoder.decode(new byte[]{}, 2) + query + "'" + StringDecoder.decode(new byte[]{}, 63) + scheme + "'}";
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getPath() {
        return path;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getQuery() {
        return query;
    }

    public String getScheme() {
        return scheme;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHost() {
        return host;
    }

    public String getValue() {
        return value;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getLabel() {
        return label;
    }
}
