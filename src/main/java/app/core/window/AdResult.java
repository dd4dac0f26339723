/*
 * Immutable record of one ad event with its ids, ad details, status, URL and error code; the
 * constructor takes each field in declaration order and every getter returns one unchanged.
 * toString renders all ten fields as one JSON object keyed by their names, falling back to
 * Object's identity string if JSONObject throws.
 */
package app.core.window;

import org.json.JSONException;
import org.json.JSONObject;

/** An ad's event for the game: type 0 is a click, type 3 a finished showing with its result code. */
public class AdResult {
    private final int type;
    private final String id;
    private final String name;
    private final int code;
    private final String adCode;
    private final String adName;
    private final String adType;
    private final int status;
    private final String url;
    private final int errorCode;

    public AdResult(int type, String id, String name, int code, String adCode, String adName, String adType,
                    int status, String url, int errorCode) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.code = code;
        this.adCode = adCode;
        this.adName = adName;
        this.adType = adType;
        this.status = status;
        this.url = url;
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdType() {
        return adType;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put with a null value removes the key, so a null id, name, adCode,
            // adName, adType or url is left out of the JSON, not written as null.
            return new JSONObject().put("type", type).put("id", id).put("name", name).put("code", code)
                    .put("adCode", adCode).put("adName", adName).put("adType", adType).put("status", status)
                    .put("url", url).put("errorCode", errorCode).toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
