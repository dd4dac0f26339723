package app.core.base.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.window.GameServer;

/**
 * Fetches the content of a page section from the game's server, as its call {@code section(key, sectionId)}. The
 * reply's data holds the section's items and their status: 3 when the items are plain text, else they come encrypted.
 */
public class SectionLoader {
    public static final int STATUS_PLAIN = 3;
    private static int status;

    /** The section's items; none when the server can't be reached or has no such section. */
    public static List<String> load(String serverUrl, String key, String sectionId) {
        List<String> items = new ArrayList<>();
        status = 0;
        String reply = GameServer.requestAt(serverUrl, "section", key, sectionId);
        if (reply == null) {
            return items;
        }
        try {
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            JSONArray list = data.getJSONArray("items");
            for (int i = 0; i < list.length(); i++) {
                items.add(list.getString(i));
            }
            status = data.optInt("status");
        } catch (JSONException e) {
            Logger.warn("SectionLoader", "no section " + sectionId + ": " + e.getMessage());
        }
        return items;
    }

    /** The status of the last section loaded. */
    public static int status() {
        return status;
    }
}
