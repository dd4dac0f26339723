package app.core.base.common.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.net.http.client.HttpClient;

/**
 * Fetches the content of a page section from the game's server, as a call in the server's form:
 * {@code {"call": "section", "args": [key, sectionId]}}. The reply's data holds the section's items and their
 * status: 3 when the items are plain text, else they come encrypted.
 */
public class KeyFactory {
    public static final int STATUS_PLAIN = 3;
    private static int status;

    /** The section's items; none when the server can't be reached or has no such section. */
    public static List<String> load(String serverUrl, String key, String sectionId) {
        List<String> items = new ArrayList<>();
        status = 0;
        if (TextUtils.isEmpty(serverUrl)) {
            return items;
        }
        try {
            String call = new JSONObject().put("call", "section")
                    .put("args", new JSONArray().put(key).put(sectionId)).toString();
            JSONObject data = new JSONObject(new HttpClient().postJson(serverUrl, call).getBody()).getJSONObject("data");
            JSONArray list = data.getJSONArray("items");
            for (int i = 0; i < list.length(); i++) {
                items.add(list.getString(i));
            }
            status = data.optInt("status");
        } catch (JSONException e) {
            Logger2.warn("KeyFactory", "no section " + sectionId + ": " + e.getMessage());
        }
        return items;
    }

    /** The status of the last section loaded. */
    public static int status() {
        return status;
    }
}
