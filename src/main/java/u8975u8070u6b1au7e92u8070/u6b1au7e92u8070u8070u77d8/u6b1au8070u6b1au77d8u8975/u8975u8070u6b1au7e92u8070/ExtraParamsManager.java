package u8975u8070u6b1au7e92u8070.u6b1au7e92u8070u8070u77d8.u6b1au8070u6b1au77d8u8975.u8975u8070u6b1au7e92u8070;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.analytics.bridge.report.cache.CacheSync;
import app.asset.crypt.MmkvHelper;
import app.asset.crypt.TimeSyncManager;
import app.core.base.SingletonBase;
import app.remote.config.StatManager;

/** The parameters that the stats pipeline adds to its events. */
public class ExtraParamsManager {
    /**
     * The device's parameters (primary), the game's common ones (secondary, kept on the device), the counters, and
     * the schema version: 0 until the pipeline has loaded its parameters once on this device.
     */
    public static class ConfigStore extends SingletonBase {
        public static final int SCHEMA_VERSION = 1;
        private static final String SCHEMA_KEY = "stat_schema_version";
        private static final String SECONDARY_KEY = "stat_common_params";
        private static final String START_KEY = "stat_start_time";

        public HashMap<String, Object> primaryMap = new HashMap<>();
        public HashMap<String, Object> secondaryMap = new HashMap<>();

        public static ConfigStore getInstance() {
            return (ConfigStore) SingletonBase.getInstance(ConfigStore.class);
        }

        public void loadNestedMaps() {
            loadPrimaryMap();
            loadSecondaryMap();
        }

        public void loadPrimaryMap() {
            primaryMap = new HashMap<>(DeviceInfo.getInstance().facts);
            MmkvHelper.putInt(SCHEMA_KEY, SCHEMA_VERSION);
        }

        public void loadSecondaryMap() {
            secondaryMap = toMap(MmkvHelper.getString(SECONDARY_KEY, "{}"));
        }

        public void setSecondaryMap(Map<String, Object> map) {
            secondaryMap = new HashMap<>(map);
            MmkvHelper.putString(SECONDARY_KEY, new JSONObject(secondaryMap).toString());
        }

        /** The JSON object's entries join the common parameters. */
        public void importJson(String json) {
            HashMap<String, Object> map = new HashMap<>(secondaryMap);
            map.putAll(toMap(json));
            setSecondaryMap(map);
        }

        public int getSchemaVersion() {
            return MmkvHelper.getInt(SCHEMA_KEY, 0);
        }

        public void setInt(String key, int value) {
            MmkvHelper.putInt(key, value);
        }

        public int incrementInt(String key, int step) {
            int value = MmkvHelper.getInt(key, 0) + step;
            MmkvHelper.putInt(key, value);
            return value;
        }

        /** The pipeline's start, from which buildStatsMap counts. */
        public void updateTimestamp() {
            MmkvHelper.putLong(START_KEY, TimeSyncManager.getInstance().now().getTime());
        }

        /** For an event that sums the run up: when the pipeline started and how long it has run, plus offset ms. */
        public Map<String, Object> buildStatsMap(String eventName, int offset) {
            long start = MmkvHelper.getLong(START_KEY, 0);
            Map<String, Object> stats = new HashMap<>();
            stats.put("start_time", start);
            stats.put("duration", TimeSyncManager.getInstance().now().getTime() - start + offset);
            return stats;
        }

        /** An event from before the pipeline's start is kept on the device for its first upload. */
        public void recordEntry(String eventName, Map<String, Object> params) {
            CacheSync.getInstance().saveEvent(eventName, params);
        }

        public void reportEvent(String eventName, HashMap<String, String> data) {
            StatManager.getInstance().recordEvent(eventName, new HashMap<String, Object>(data));
        }

        private static HashMap<String, Object> toMap(String json) {
            HashMap<String, Object> map = new HashMap<>();
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, object.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        }
    }
}
