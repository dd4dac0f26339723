package ad.base.core;

import ad.base.core.json.JsonParser;
import ad.codec.text.impl.table.AltDecoders;
import ad.codec.text.impl.table.Decoders;
import java.util.HashMap;

/**
 * Holds key/value pairs parsed from a string payload.
 */
public class AdSourceParams {

    public HashMap<String, String> values = null;

    public String getPrimaryValue() {
        return getValue(Decoders.decode(new byte[]{}, 48));
    }

    /** Parses the string into a key/value map and keeps it only if the required key is present. */
    public boolean parseValues(String jsonString) {
        HashMap<String, String> temp = JsonParser.parseJsonMap(jsonString);
        if (temp.containsKey(AltDecoders.decode(new byte[]{}, 119))) {
            values = temp;
            return true;
        }
        return false;
    }

    /** The source's app id, the one its network starts with. */
    public String getAppId() {
        return getValue(AdRequest.APP_ID);
    }

    public String appId() {
        return getAppId();
    }

    public String getSecondaryValue() {
        return getValue(Decoders.decode(new byte[]{}, 154));
    }

    /** Returns the value for the key, or an empty string if there is none. */
    public String getValue(String key) {
        String v = (values != null) ? values.get(key) : null;
        return (v == null) ? "" : v;
    }
}
