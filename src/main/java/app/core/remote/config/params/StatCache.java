/*
 * Keeps statistics values (a user id, brand, device id, channel and a JSON array of event records)
 * in static fields mirrored into MmkvHelper storage. Commands reach it through onMessage, which
 * routes updates to updateFromMap, and loadFromPrefs restores the fields from storage. submit
 * builds a parameter map from the fields, pruned records and ConfigStore's primary map, then hands
 * it to StatManager. All state is static, so every instance and the static methods share it.
 */
package app.core.remote.config.params;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u8975u8070u6b1au7e92u8070.u6b1au7e92u8070u8070u77d8.u6b1au8070u6b1au77d8u8975.u8975u8070u6b1au7e92u8070.ExtraParamsManager.ConfigStore;
import app.asset.crypt.Logger;
import app.remote.config.StatManager;
import app.asset.crypt.TimeSyncManager;
import app.asset.crypt.MmkvHelper;
import app.strings.codec.decode.StringDecoder;
import app.strings.codec.decode.TextDecoder;

public class StatCache {
    public static StatCache instance;

    public static StatCache getInstance() {
        if (instance == null) {
            instance = new StatCache();
        }
        return instance;
    }

    /**
     * The two command checks run in turn, not as else-if. The user-id branch sits outside
     * updateFromMap's catch, so a non-String value there throws ClassCastException to the caller.
     */
    public void onMessage(String cmd, Map<String, Object> params) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 94), cmd)) {

            if (params.containsKey(TextDecoder.decode(new byte[]{}, 141))) {
                userId = (String) params.get(StringDecoder.decode(new byte[]{}, 0));
                // putPref skips empty values, so an empty or null id changes the field but leaves
                // the stored copy as it was.
                putPref(StringDecoder.decode(new byte[]{}, 128), userId);
            }
        }

        // 更新
        if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 47), cmd)
                || TextUtils.equals(TextDecoder.decode(new byte[]{}, 37), cmd)) {
            updateFromMap(params);
        }
    }

    /**
     * Has three independent sections, each run when its key is present: a user id, one attribute
     * chosen by a key/value pair, and an event record merged into eventArray. Any failure is
     * caught and printed, and work done before it stays in place.
     */
    public static void updateFromMap(Map<String, Object> map) {
        try {
            if (map.containsKey(StringDecoder.decode(new byte[]{}, 218))) {
                userId = (String) map.get(StringDecoder.decode(new byte[]{}, 225));
                putPref(TextDecoder.decode(new byte[]{}, 49), userId);
            }

            if (map.containsKey(StringDecoder.decode(new byte[]{}, 219))) {
                String key = (String) map.get(StringDecoder.decode(new byte[]{}, 185));
                String val = (String) map.get(StringDecoder.decode(new byte[]{}, 239));

                // The pair's key picks which of brand, deviceId or channel takes the value. Any
                // other key is ignored.
                if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 184), key)) {
                    brand = val;
                    putPref(StringDecoder.decode(new byte[]{}, 115), brand);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 78), key)) {
                    deviceId = val;
                    putPref(StringDecoder.decode(new byte[]{}, 15), deviceId);
                } else if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 20), key)) {
                    channel = val;
                    putPref(TextDecoder.decode(new byte[]{}, 206), channel);
                }
            }

            if (map.containsKey(TextDecoder.decode(new byte[]{}, 49))) {
                String eventName = (String) map.get(TextDecoder.decode(new byte[]{}, 100));
                String key = "";
                String displayMode = "";
                String dim = "";
                if (map.containsKey(StringDecoder.decode(new byte[]{}, 148))) {
                    key = (String) map.get(TextDecoder.decode(new byte[]{}, 122));
                }
                if (map.containsKey(StringDecoder.decode(new byte[]{}, 203))) {
                    displayMode = (String) map.get(StringDecoder.decode(new byte[]{}, 82));
                }
                if (map.containsKey(TextDecoder.decode(new byte[]{}, 242))) {
                    dim = (String) map.get(StringDecoder.decode(new byte[]{}, 72));
                }

                // The first record whose compared field equals eventName is rewritten in place,
                // and no record is added. For example, with records for A and B, an update for B
                // changes B only, while an update for C appends a third record.
                boolean hasNew = true;
                if (eventArray != null && eventArray.length() > 0) {
                    for (int i = 0; i < eventArray.length(); i++) {
                        JSONObject entry = (JSONObject) eventArray.get(i);
                        if (entry.has(TextDecoder.decode(new byte[]{}, 143))) {
                            if (TextUtils.equals(entry.getString(StringDecoder.decode(new byte[]{}, 176)), eventName)) {
                                entry.put(TextDecoder.decode(new byte[]{}, 128), eventName);
                                entry.put(StringDecoder.decode(new byte[]{}, 108), key);
                                entry.put(TextDecoder.decode(new byte[]{}, 240), displayMode);
                                entry.put(StringDecoder.decode(new byte[]{}, 28), dim);
                                hasNew = false;
                                break;
                            }
                        }
                    }
                } else if (eventArray == null) {
                    eventArray = new JSONArray();
                }

                if (hasNew) {
                    JSONObject newObj = new JSONObject();
                    newObj.put(TextDecoder.decode(new byte[]{}, 158), eventName);
                    newObj.put(TextDecoder.decode(new byte[]{}, 28), key);
                    newObj.put(StringDecoder.decode(new byte[]{}, 207), displayMode);
                    newObj.put(TextDecoder.decode(new byte[]{}, 18), dim);
                    eventArray.put(newObj);
                }

                putPref(TextDecoder.decode(new byte[]{}, 118), eventArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Runs once per process, after the synced time is known: drops entries whose stored date lies before today.
    public static void removeExpired() {

        // Before the sync, calls return without setting uploaded, so a later call after the sync
        // still prunes.
        if (!TimeSyncManager.getInstance().mHasSync) {
            return;
        }
        if (uploaded){
            return;
        }
        // The flag is set before the loop, so pruning is not retried in this process even if every
        // record throws.
        uploaded = true;

        if (eventArray != null && eventArray.length() > 0) {
            for (int i = 0; i < eventArray.length(); i++) {
                try {
                    JSONObject entry = (JSONObject) eventArray.get(i);
                    if (entry.has(StringDecoder.decode(new byte[]{}, 218))) {
                        String sUntil = entry.getString(TextDecoder.decode(new byte[]{}, 161));
                        // Both dates are split into three parts and compared as numbers, most
                        // significant part first. Today [5, 3, 9] against a stored [5, 3, 8]
                        // removes the record. A part that is not a number, or a missing part,
                        // throws, and the catch skips only that record.
                        String[] until = sUntil.split(TextDecoder.decode(new byte[]{}, 237));
                        Date date = new Date(TimeSyncManager.getInstance().now().getTime());
                        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 29));
                        String nowDate = format.format(date);
                        String[] nowSplit = nowDate.split(StringDecoder.decode(new byte[]{}, 143));

                        if (Integer.parseInt(nowSplit[0]) > Integer.parseInt(until[0])
                                || (Integer.parseInt(nowSplit[0]) == Integer.parseInt(until[0]) && Integer.parseInt(nowSplit[1]) > Integer.parseInt(until[1]))
                                || (Integer.parseInt(nowSplit[0]) == Integer.parseInt(until[0])
                                && Integer.parseInt(nowSplit[1]) == Integer.parseInt(until[1])
                                && Integer.parseInt(nowSplit[2]) > Integer.parseInt(until[2]))) {

                            // JSONArray.remove exists only from API 19, so below that expired
                            // records stay. The index steps back after a removal so the record
                            // that moved into slot i is checked next.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                eventArray.remove(i);
                                i--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty and null values are never written, so an earlier stored value survives them.
     */
    public static void putPref(String key, String val) {
        if (!TextUtils.isEmpty(val)) {
            MmkvHelper.putString(key, val);
        }
    }

    /**
     * Missing keys give "". eventArray is replaced only when the stored text is non-empty and
     * parses; otherwise it keeps its current value, which may be null.
     */
    public void loadFromPrefs() {
        userId = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 44), "");
        brand = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 164), "");
        deviceId = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 63), "");
        channel = MmkvHelper.getString(StringDecoder.decode(new byte[]{}, 223), "");
        String sArray = MmkvHelper.getString(TextDecoder.decode(new byte[]{}, 210), "");
        if (sArray.length() > 0) {
            try {
                eventArray = new JSONArray(sArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> buildParams(int code, String title, String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TextDecoder.decode(new byte[]{}, 184), code);
        map.put(TextDecoder.decode(new byte[]{}, 252), title);
        map.put(StringDecoder.decode(new byte[]{}, 39), message);
        return map;
    }

    /**
     * Each of the four fields is added only when non-empty, and the event array only if records
     * remain after pruning. ConfigStore's primary map goes in last, so its entries overwrite any
     * matching keys added before it.
     */
    public void submit(int id) {
        Logger.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 1));

        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 34), "" + id);
        if (!TextUtils.isEmpty(userId)) {
            params.put(StringDecoder.decode(new byte[]{}, 105), userId);
        }
        if (!TextUtils.isEmpty(brand)) {
            params.put(StringDecoder.decode(new byte[]{}, 207), brand);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringDecoder.decode(new byte[]{}, 239), deviceId);
        }
        if (!TextUtils.isEmpty(channel)) {
            params.put(StringDecoder.decode(new byte[]{}, 102), channel);
        }

        if (eventArray != null && eventArray.length() > 0) {
            removeExpired();
            if (eventArray.length() > 0) {
                params.put(StringDecoder.decode(new byte[]{}, 96), eventArray.toString());
            }
        }

        HashMap<String, Object> configMap = ConfigStore.getInstance().primaryMap;
        if (configMap != null && configMap.size() > 0) {
            params.putAll(configMap);
            Logger.log(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 121) + configMap.size());
        }

        StatManager.getInstance().recordEvent(TextDecoder.decode(new byte[]{}, 235), params);
    }

    /**
     * Shared by every instance and the static methods. updateFromMap and loadFromPrefs write it,
     * and submit reads it.
     */
    public static JSONArray eventArray;
    public static String userId = "";
    public static String brand = "";
    public static String deviceId = "";
    public static String channel = "";
    public static boolean uploaded = false;
}
