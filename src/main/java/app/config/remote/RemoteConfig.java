/*
 * Parses a JSON object whose members are themselves objects into a list of entry groups, dropping
 * the group names. It then looks values up across those groups in order.
 */
package app.config.remote;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** The remote config: named groups of key/value entries, from a JSON object of objects. */
public class RemoteConfig {
    private final ArrayList<EntryGroup> groups = new ArrayList<>();

    /** The config, or null when the text is not such a JSON object. */
    public static RemoteConfig parseConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            RemoteConfig config = new RemoteConfig();
            for (Iterator<String> names = root.keys(); names.hasNext(); ) {
                // getJSONObject throws on a member that is not an object, so one such member makes
                // the whole parse return null. A group {"a":1} yields the entry a="1" through
                // toString.
                JSONObject group = root.getJSONObject(names.next());
                EntryGroup entries = new EntryGroup();
                for (Iterator<String> keys = group.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    entries.entries.add(new ConfigEntry(key, group.get(key).toString()));
                }
                config.groups.add(entries);
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public ArrayList<EntryGroup> getGroups() {
        return groups;
    }

    /** The entry's value in the first group that has it, or null. */
    public String getValue(String key) {
        for (EntryGroup group : groups) {
            for (ConfigEntry entry : group.entries) {
                // Keys can repeat only across groups, and the group parsed first wins. A null key
                // matches nothing and gives null.
                if (entry.key.equals(key)) {
                    return entry.value;
                }
            }
        }
        return null;
    }

    public static class EntryGroup {
        /**
         * Filled only by parseConfig. getEntries hands out this live list.
         */
        private final ArrayList<ConfigEntry> entries = new ArrayList<>();

        public ArrayList<ConfigEntry> getEntries() {
            return entries;
        }
    }

    public static class ConfigEntry {
        private final String key;
        private final String value;

        ConfigEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
