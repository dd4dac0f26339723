/*
 * Fetches per-key policies from a remote config endpoint and saves them through PolicyStore. The
 * entry points (requestPolicy, requestPolicyAsync, fetchPolicies, and PolicyHandler on message 0)
 * all reach sendPolicyRequest. That method posts device fields plus a JSON array of each key with
 * its stored text, then hands the reply to parseResponse. A success code sets a half-hour
 * in-memory throttle per key and routes each returned rule through applyRule to a store method;
 * requested keys without a rule get default records. sRequesting lets only one request run at a
 * time, and overlapping calls are dropped rather than queued.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.UrlConfig;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class PolicyFetcher {

    // 服务端返回码：0 表示成功
    private static final int CODE_OK = 0;

    /**
     * Same value as CODE_OK. applyRule treats action 0 like ACTION_ALLOW, and 0 is also what
     * optInt yields when the action field is missing.
     */
    private static final int INVALID_CODE = 0;

    private static final int ACTION_ALLOW = 1;

    /**
     * Action 2 goes to storeDeferredRule. Any action other than 0, 1 or 2 is only logged and
     * nothing is saved.
     */
    private static final int ACTION_DEFER = 2;

    // 默认权重
    private static final int DEFAULT_WEIGHT = 100;

    // 请求间隔：半个小时
    private static final long HALF_HOUR_MS = 30L * 60 * 1000;

    // 本地记录的最长有效期：2 天
    private static final long TWO_DAYS_MS = 2L * 24 * 60 * 60 * 1000;

    private static final String XOR_DECODED_249 = XorDecoder.decodeXor(new byte[]{}, 249);
    public static final String DECODED_83 = StringDecoder.decode(new byte[]{}, 83);
    public static final String DECODED_249 = StringDecoder.decode(new byte[]{}, 249);
    public static final String XOR_DECODED_144 = XorDecoder.decodeXor(new byte[]{}, 144);
    public static final String DECODED_195 = StringDecoder.decode(new byte[]{}, 195);
    public static final String DECODED_165 = StringDecoder.decode(new byte[]{}, 165);
    public static final String DECODED_239 = StringDecoder.decode(new byte[]{}, 239);
    public static final String DECODED_103 = StringDecoder.decode(new byte[]{}, 103);
    private static final String XOR_DECODED_132 = XorDecoder.decodeXor(new byte[]{}, 132);
    private static final String DECODED_17 = StringDecoder.decode(new byte[]{}, 17);
    private static final String DECODED_116 = StringDecoder.decode(new byte[]{}, 116);
    public static final String DECODED_78 = StringDecoder.decode(new byte[]{}, 78);
    private static final String XOR_DECODED_84 = XorDecoder.decodeXor(new byte[]{}, 84);
    private static final String XOR_DECODED_201 = XorDecoder.decodeXor(new byte[]{}, 201);
    private static final String XOR_DECODED_142 = XorDecoder.decodeXor(new byte[]{}, 142);
    private static final String DECODED_91 = StringDecoder.decode(new byte[]{}, 91);

    // 策略缓存
    private static ConcurrentHashMap<String, Boolean> sCache = new ConcurrentHashMap<>();

    /**
     * Returns the live shared map, not a copy, so every caller sees the others' writes; the raw
     * return type drops the String/Boolean typing.
     */
    public static ConcurrentHashMap getCache() {
        return sCache;
    }

    // 是否有请求正在进行
    private static AtomicBoolean sRequesting = new AtomicBoolean(false);

    // 各 key 下次允许请求的时间<String for key, long for timestamp>
    private static ConcurrentHashMap<String, Long> sDelayedUntil = new ConcurrentHashMap<>();

    /**
     * Created at class load on the main looper, so messages are handled on the main thread;
     * handleMessage therefore moves the network work to AsyncExecutor.
     */
    private static PolicyHandler sHandler = new PolicyHandler(Looper.getMainLooper());

    public static PolicyHandler getHandler() {
        return sHandler;
    }

    /**
     * Checks only the in-memory half-hour throttle, unlike shouldReport, which checks connectivity
     * and the persisted record instead.
     */
    public static boolean shouldFetch(String key) {
        return isDelayExpired(key);
    }

    /**
     * Needs a connection, then reads the persisted record. With no record it fetches. It also
     * fetches when the record's timestamp has passed, or lies more than two days ahead, which
     * processRules cannot produce at the current clock. Example: a timestamp of now plus three
     * days gives 3d > 2d, so it fetches again.
     */
    private static boolean shouldReport(String key) {
        if (!NetUtils.isNetworkConnected()) {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 154));
            return false;
        }

        StoredRecord record = PolicyStore.getInstance().getEntry(key);
        if (record == null) {
            return true;
        }
        long nextRequestTime = record.timestamp;
        return nextRequestTime < System.currentTimeMillis() || nextRequestTime - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    /**
     * No entry means never throttled. A time more than 30 minutes ahead cannot come from
     * markDelayed at the current clock, so it also counts as expired. Example: marked at 10:00 for
     * 10:30; at 10:10 it returns false, at 10:31 true.
     */
    private static boolean isDelayExpired(String key) {
        Long nextRequestTime = sDelayedUntil.get(key);
        if (nextRequestTime == null) {
            return true;
        }
        return nextRequestTime - System.currentTimeMillis() < 0 || nextRequestTime - System.currentTimeMillis() > HALF_HOUR_MS;
    }

    // 记录下次允许请求的时间
    private static void markDelayed(List<String> keys) {
        if (keys == null || keys.size() == 0) return;
        for (int i = 0; i < keys.size(); i++) {
            // The throttle is applied to the keys that were requested, not the keys the server
            // returned.
            sDelayedUntil.put(keys.get(i), System.currentTimeMillis() + HALF_HOUR_MS);
        }
    }

    /**
     * Passes the caller's raw list straight on, skipping requestPolicy's network and record
     * checks. keys must not be null, since sendPolicyRequest calls keys.toString() first.
     * pruneRemoved may remove elements from this same list.
     */
    public static void fetchPolicies(List keys) {
        sendPolicyRequest(keys);
    }

    /**
     * Runs the blocking HTTP call on the calling thread. It builds a fresh ArrayList so
     * pruneRemoved can safely remove from it in place.
     */
    public static void requestPolicy(String key) {
        if (shouldReport(key)) {
            List<String> keys = new ArrayList<>();
            keys.add(key);
            sendPolicyRequest(keys);
        } else {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 57));
        }
    }

    /**
     * Each entry pairs a key with PolicyStore's text for it. An exception stops the loop, and the
     * entries built so far are still returned; an empty key list yields an empty array.
     */
    private static String buildRulesJson(List<String> keys) {
        JSONArray ruleArray = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject jo = new JSONObject();
                String key = keys.get(i);
                jo.put(StringDecoder.decode(new byte[]{}, 153), key);
                jo.put(XorDecoder.decodeXor(new byte[]{}, 154), PolicyStore.getInstance().getText(key));
                ruleArray.put(jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ruleArray.toString();
    }

    // 异步拉取
    public static void requestPolicyAsync(final String key) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PolicyFetcher.requestPolicy(key);
            }
        });
    }

    // 异步处理
    public static void reportEventAsync(final JSONObject jsonObject) {
        // The same JSONObject instance is handed to PolicyStore later on another thread, so the
        // caller should not change it after this call.
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PolicyStore.getInstance().reportEvent(jsonObject);
            }
        });
    }

    /**
     * Null or empty content is ignored. A non-zero code sets no throttle, so the same keys can be
     * requested again at once.
     */
    public static void parseResponse(String content, List<String> keys) {
        if (TextUtils.isEmpty(content)) return;
        try {
            JSONObject resp = new JSONObject(content);
            int policyCode = resp.optInt(XorDecoder.decodeXor(new byte[]{}, 244));
            if (policyCode == CODE_OK) {

                // The throttle is set before the rules are processed, so it holds even if
                // processing later throws.
                markDelayed(keys);
                JSONObject data = resp.optJSONObject(StringDecoder.decode(new byte[]{}, 88));
                // If the data object is absent, data is null and this throws; the catch below only
                // logs it.
                JSONArray rules = data.optJSONArray(XorDecoder.decodeXor(new byte[]{}, 111));
                processRules(rules, keys);
            }
        } catch (Exception e) {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 35) + e.toString());
        }
    }

    private static void sendPolicyRequest(List<String> keys) {
        Logger.d(XorDecoder.decodeXor(new byte[]{}, 16), XorDecoder.decodeXor(new byte[]{}, 12) + keys.toString());
        // A disabled flag stops the call before the request lock is claimed.
        if (SystemInfo.isDisabled(StringDecoder.decode(new byte[]{}, 248))) return;
        // Only the thread that flips false to true proceeds; others return silently, and no
        // throttle is recorded for their keys.
        if (sRequesting.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContextProvider.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 137), OaidManager.getInstance().getOaid(context));
                String country = SystemInfo.getRegion();
                String imei = SystemInfo.getImei();
                params.put(StringDecoder.decode(new byte[]{}, 239), country);
                params.put(XorDecoder.decodeXor(new byte[]{}, 151), imei);
                params.put(StringDecoder.decode(new byte[]{}, 17), SystemInfo.isInternational() ? StringDecoder.decode(new byte[]{}, 159) : StringDecoder.decode(new byte[]{}, 192));
                params.put(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 35));
                params.put(XorDecoder.decodeXor(new byte[]{}, 0), AppContextProvider.getAppId());
                params.put(StringDecoder.decode(new byte[]{}, 66), SystemInfo.getOsVersion());
                params.put(XorDecoder.decodeXor(new byte[]{}, 216), DeviceUtil.getModel());
                params.put(XorDecoder.decodeXor(new byte[]{}, 75), SystemInfo.getRomVersion());
                params.put(StringDecoder.decode(new byte[]{}, 42), buildRulesJson(keys));
                params.put(StringDecoder.decode(new byte[]{}, 8), AppContextProvider.getAppVersion());
                params.put(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 213));
                params.put(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 251));
                String url = UrlConfig.getInstance().getConfigUrl();
                Logger.d(XorDecoder.decodeXor(new byte[]{}, 11), XorDecoder.decodeXor(new byte[]{}, 181) + url);
                // Blocking network call. A null or empty reply is tolerated by parseResponse.
                String resp = HttpUtil.postForm(url, params, true);
                Logger.d(XorDecoder.decodeXor(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 30) + resp);
                parseResponse(resp, keys);
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 157) + e.getMessage());
            } finally {
                // Cleared in finally so an exception cannot leave the flag stuck and block every
                // later request.
                sRequesting.set(false);
            }
        }
    }

    private static void processRules(JSONArray rules, List<String> keys) throws JSONException {
        Logger.d(XorDecoder.decodeXor(new byte[]{}, 119), XorDecoder.decodeXor(new byte[]{}, 60));
        // 失效时间：当前时间后 1~2 天内随机
        long nextFetchTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (rules != null && rules.length() > 0) {
            List<String> validKeyArray = new ArrayList<>();
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.optJSONObject(i);
                // A non-object entry gives an empty key and is skipped entirely.
                String ruleKey = rule == null ? "" : rule.optString(XorDecoder.decodeXor(new byte[]{}, 51));
                Logger.d(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 98) + ruleKey);
                if (!TextUtils.isEmpty(ruleKey)) {
                    validKeyArray.add(ruleKey);
                    applyRule(ruleKey, rule, nextFetchTime);
                }
            }

            // 服务端未返回规则的 key 保存默认记录
            pruneRemoved(keys, nextFetchTime, validKeyArray);
        } else {
            // A missing or empty rules array gives every requested key a default record.
            storeRules(keys, nextFetchTime);
        }
    }

    /**
     * The incoming weight is compared with the stored int for the key. If the stored value is
     * positive and the weight is not higher, only the timestamp is refreshed. Example: stored 50
     * with weight 40 takes the simple path, while weight 60 is dispatched by action. A stored 0
     * always goes by action.
     */
    private static void applyRule(String key, JSONObject rule, long nextFetchTime) throws JSONException {
        int weight = rule == null ? 0 : rule.optInt(StringDecoder.decode(new byte[]{}, 207));
        final int storedValue = PolicyStore.getInstance().getIntValue(key);
        Logger.d(XorDecoder.decodeXor(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 111) + storedValue + StringDecoder.decode(new byte[]{}, 165) + weight);
        if (storedValue > 0 && weight <= storedValue) {
            storeSimpleRule(rule, nextFetchTime);
            return;
        }

        // A missing action field reads as 0 and is handled like allow.
        int action = rule != null ? rule.optInt(StringDecoder.decode(new byte[]{}, 17)) : -1;
        Logger.d(XorDecoder.decodeXor(new byte[]{}, 101), XorDecoder.decodeXor(new byte[]{}, 26) + action);
        if (action == INVALID_CODE || action == ACTION_ALLOW) {
            storeRuleWithData(rule, nextFetchTime, weight);
        } else if (action == ACTION_DEFER) {
            storeDeferredRule(rule, nextFetchTime);
        } else {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 78), XorDecoder.decodeXor(new byte[]{}, 225));
        }
    }

    private static void storeDeferredRule(JSONObject rule, long nextFetchTime) {
        ArrayList<StoredRecord> recordList = new ArrayList<>();
        // Without the required field nothing is saved and only a log is written.
        if (rule != null && rule.has(XorDecoder.decodeXor(new byte[]{}, 223))) {
            StoredRecord record = new StoredRecord();
            record.content = rule.optString(XorDecoder.decodeXor(new byte[]{}, 125));
            String deferredKey = rule.optString(StringDecoder.decode(new byte[]{}, 89));
            record.recordKey = deferredKey;
            record.weight = parseWeight(rule);
            record.timestamp = nextFetchTime;
            // Merges with the array already stored under this key; if the merge fails, the payload
            // is null and the record is still saved.
            JSONObject mergedObj = mergeRuleData(deferredKey, rule);
            record.payload = mergedObj;
            recordList.add(record);
        } else {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 3), XorDecoder.decodeXor(new byte[]{}, 153));
        }
        if (!recordList.isEmpty()) {
            PolicyStore.getInstance().saveEntriesAsync(recordList);
        } else {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 111));
        }
    }

    private static void storeSimpleRule(JSONObject rule, long nextFetchTime) {
        ArrayList<StoredRecord> recordList = new ArrayList<>();
        if (rule != null) {
            StoredRecord record = new StoredRecord();
            // Only the key and timestamp are set; other fields keep whatever StoredRecord
            // initializes them to.
            record.recordKey = rule.optString(StringDecoder.decode(new byte[]{}, 181));
            record.timestamp = nextFetchTime;
            recordList.add(record);
        }
        if (!recordList.isEmpty()) {
            PolicyStore.getInstance().saveEntriesAsync(recordList);
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, 168), XorDecoder.decodeXor(new byte[]{}, 230));
        }
    }

    private static void storeRuleWithData(JSONObject rule, long nextFetchTime, int weight) throws JSONException {
        ArrayList<StoredRecord> recordList = new ArrayList<>();
        if (rule != null) {
            StoredRecord record = new StoredRecord();
            record.content = rule.optString(XorDecoder.decodeXor(new byte[]{}, 212));
            String storeKey = rule.optString(StringDecoder.decode(new byte[]{}, 3));
            record.recordKey = storeKey;
            record.weight = parseWeight(rule);
            record.timestamp = nextFetchTime;
            // 未下发该字段时沿用本地已有记录中的数据
            if (!rule.has(XorDecoder.decodeXor(new byte[]{}, 135))) {
                // The array carried over from the stored record is put into the response rule
                // itself, which then becomes the payload.
                StoredRecord existed = PolicyStore.getInstance().getEntry(record.recordKey);
                if (existed != null) {
                    JSONObject existPayload = existed.payload;
                    if (existPayload != null && existPayload.optJSONArray(XorDecoder.decodeXor(new byte[]{}, 150)) != null) {
                        JSONArray exists = existed.payload.optJSONArray(StringDecoder.decode(new byte[]{}, 148));
                        rule.put(StringDecoder.decode(new byte[]{}, 4), exists);
                    }
                }
            }
            // The payload is the response rule object itself, not a copy.
            record.payload = rule;
            recordList.add(record);
        }
        if (!recordList.isEmpty()) {
            PolicyStore.getInstance().saveEntriesAsync(recordList);
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 39));
        }
    }

    /**
     * optInt falls back to 100 when the field is missing or unparsable, and values outside 0..100
     * become 100. Examples: 150 gives 100, -5 gives 100, 0 stays 0.
     */
    private static int parseWeight(JSONObject rule) {
        int weight = DEFAULT_WEIGHT;
        try {
            weight = rule.optInt(XorDecoder.decodeXor(new byte[]{}, 27), DEFAULT_WEIGHT);
            if (weight < 0 || weight > 100) {
                weight = DEFAULT_WEIGHT;
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 80), XorDecoder.decodeXor(new byte[]{}, 214) + e.getMessage());
        }
        return weight;
    }

    /**
     * Writes the merged array back into rule under a fixed field. If both arrays are null, putting
     * null removes that field. Any exception returns null instead of the rule.
     */
    private static JSONObject mergeRuleData(String currentRecKey, JSONObject rule) {
        JSONObject merged = rule;
        try {
            StoredRecord oldRecord = PolicyStore.getInstance().getEntry(currentRecKey);
            JSONArray oldRuleArray = oldRecord != null && oldRecord.payload != null ? oldRecord.payload.optJSONArray(XorDecoder.decodeXor(new byte[]{}, 197)) : null;
            JSONArray newRuleArray = rule.optJSONArray(StringDecoder.decode(new byte[]{}, 101));
            JSONArray jsArray = mergeArrays(oldRuleArray, newRuleArray);
            rule.put(XorDecoder.decodeXor(new byte[]{}, 36), jsArray);
            merged = rule;
        } catch (Exception e) {
            Logger.e(XorDecoder.decodeXor(new byte[]{}, 129), XorDecoder.decodeXor(new byte[]{}, 206) + e.toString());
            merged = null;
        }
        return merged;
    }

    /**
     * Mutates and returns the old stored array, not a copy. Each new entry first removes the first
     * old entry with the same identifying value. It is then appended only if it lacks one field,
     * or has another field whose value differs from a fixed string; otherwise it just deletes its
     * old namesake. Example: old [a,b] with new [b',c] gives [a,b',c].
     */
    private static JSONArray mergeArrays(JSONArray oldRuleArray, JSONArray newRuleArray) {
        JSONArray merged = oldRuleArray;
        try {
            if (newRuleArray != null) {
                for (int j = 0; j < newRuleArray.length(); j++) {
                    // A non-object entry makes objJson null and throws; the catch returns the
                    // array as merged up to that point.
                    JSONObject objJson = newRuleArray.optJSONObject(j);
                    String objEvent = objJson.optString(StringDecoder.decode(new byte[]{}, 210));
                    for (int m = 0; merged != null && m < merged.length(); m++) {
                        JSONObject oldEv = merged.optJSONObject(m);
                        String oldEvent = oldEv.optString(StringDecoder.decode(new byte[]{}, 194));
                        // 移除缓存中同名的旧策略
                        if (TextUtils.equals(objEvent, oldEvent)) {
                            merged.remove(m);
                            // Stops after the first match, so a second old entry with the same
                            // value survives.
                            break;
                        }
                    }
                    if (!objJson.has(StringDecoder.decode(new byte[]{}, 231)) || objJson.has(StringDecoder.decode(new byte[]{}, 28)) && !TextUtils.equals(objJson.optString(StringDecoder.decode(new byte[]{}, 38)), StringDecoder.decode(new byte[]{}, 255))) {
                        if (merged == null) {
                            merged = new JSONArray();
                        }
                        merged.put(objJson);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(XorDecoder.decodeXor(new byte[]{}, 175), XorDecoder.decodeXor(new byte[]{}, 136) + e.toString());
        }
        return merged;
    }

    /**
     * When the counts differ, the returned keys are removed from the requested list in place and
     * the rest get default records. Example: keys [x,y,z] with returned [x] stores defaults for y
     * and z. Equal counts store nothing.
     */
    private static void pruneRemoved(List<String> keys, long nextFetchTime, List<String> keyArray) {
        try {
            if (keys.size() != keyArray.size()) {
                // This mutates the caller's list; an unmodifiable list throws here, and the catch
                // only logs it.
                keys.removeAll(keyArray);
                storeRules(keys, nextFetchTime);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 244) + e.toString());
        }
    }

    /**
     * Each record gets the default weight of 100 and the shared timestamp only. An empty key list
     * still calls saveEntriesAsync with an empty list.
     */
    private static void storeRules(List<String> keys, long nextFetchTime) {
        try {
            ArrayList<StoredRecord> recordList = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                StoredRecord record = new StoredRecord();
                record.recordKey = keys.get(i);
                record.weight = DEFAULT_WEIGHT;
                record.timestamp = nextFetchTime;
                recordList.add(record);
            }
            PolicyStore.getInstance().saveEntriesAsync(recordList);
        } catch (Exception e) {
            Logger.e(XorDecoder.decodeXor(new byte[]{}, 9), XorDecoder.decodeXor(new byte[]{}, 95) + e.toString());
        }
    }

    /**
     * The constructor is private, so sHandler is the only instance.
     */
    public static class PolicyHandler extends Handler {
        private PolicyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d(XorDecoder.decodeXor(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 244) + msg.what);
            // Only message 0 is acted on. Its obj must be a String key; any other type throws
            // ClassCastException, which is caught and logged.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        final String key = (String) msg.obj;
                        Logger.d(XorDecoder.decodeXor(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 150) + key);
                        // The request is moved off the main thread because requestPolicy performs
                        // a blocking HTTP post.
                        AsyncExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                PolicyFetcher.requestPolicy(key);
                            }
                        });
                    } catch (Exception e) {
                        Logger.e(StringDecoder.decode(new byte[]{}, 47), XorDecoder.decodeXor(new byte[]{}, 214) + e.getMessage());
                    }
                } else {
                    Logger.d(XorDecoder.decodeXor(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 157));
                }
            }
        }
    }

}
