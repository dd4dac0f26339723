/*
 * Fetches remote sampling and policy configuration, caches it through AppInfo, and serves per-type
 * sample rates from memory, from that cache, or from built-in defaults. scheduleUpdate hands
 * ConfigUpdateTask to AsyncExecutor. refreshConfig requests only when shouldUpdate allows it,
 * while forceUpdate always requests. requestConfig posts app and device parameters as a form to
 * the URL held by ConfigStore, and parseConfig applies the returned policy, saves the data and
 * version, and sets the next expiry. getSampleRates fills the static sampleRates map lazily on
 * first use.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.text.impl.table.bytes.XorDecoder;
import app.codec.text.impl.table.bytes.StringDecoder;

public class ConfigManager {

    public static final String TEXT_22 = StringDecoder.decode(new byte[]{}, 22);

    private static final String TEXT_149 = StringDecoder.decode(new byte[]{}, 149);

    private static final String TEXT_36 = StringDecoder.decode(new byte[]{}, 36);

    private static final String TEXT_152 = StringDecoder.decode(new byte[]{}, 152);

    private static final String TEXT_106 =  StringDecoder.decode(new byte[]{}, 106);
    /**
     * Shared across threads and filled only by getSampleRates; nothing in this class clears it, so
     * once non-empty it is returned as is even after new rates are cached.
     */
    private static ConcurrentHashMap<Integer, Integer> sampleRates = new ConcurrentHashMap<>();

    /**
     * Two days, 172,800,000 ms; an expiry further ahead than this is treated as invalid and
     * triggers a refresh.
     */
    private static final long CONFIG_TTL_MS = 1000L *60*60*24*2;

    public static void scheduleUpdate() {
        AsyncExecutor.execute(new ConfigUpdateTask());
    }

    public static void refreshConfig() {
        // Skips the request when offline or when a cached config exists and its expiry is still
        // within range.
        if (shouldUpdate()) {
            requestConfig();
        } else {
            Logger.info(XorDecoder.decodeXor(new byte[]{}, 75), XorDecoder.decodeXor(new byte[]{}, 207));
        }
    }

    /**
     * Keys are event types and values are rates; only pairs where both are positive are kept.
     */
    public static Map<Integer, Integer> getSampleRates() {
        try {
            if (!sampleRates.isEmpty()) {
                return sampleRates;
            }
            String cache = AppInfo.getCachedRates();
            if (!TextUtils.isEmpty(cache)) {
                // optJSONArray returns null if the array is absent, so list.length() throws and
                // the catch below logs it, leaving the map empty.
                JSONArray list = new JSONObject(cache).optJSONArray(XorDecoder.decodeXor(new byte[]{}, 74));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    int type = item.optInt(StringDecoder.decode(new byte[]{}, 96));
                    int rate = item.optInt(StringDecoder.decode(new byte[]{}, 171));
                    if (type > 0 && rate > 0) {
                        sampleRates.put(type,rate);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 172),
                    XorDecoder.decodeXor(new byte[]{}, 44) + e.toString());
        }
        // The defaults are never stored in sampleRates, so every call made while it is empty tries
        // the cache again.
        if (sampleRates.isEmpty()) {
            return defaultSampleRates();
        }
        return sampleRates;
    }

    public static void forceUpdate() {
        requestConfig();
    }

    private static boolean shouldUpdate() {
        if (!NetUtils.isNetworkConnected()) {
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 153));
            return false;
        }
        String cache = AppInfo.getCachedRates();
        if (TextUtils.isEmpty(cache)) {
            return true;
        }
        long expiry = AppInfo.getExpiryTime();
        // Refreshes when expiry has passed or lies more than two days ahead; e.g. an expiry three
        // days out after a clock change returns true.
        return expiry < System.currentTimeMillis() || expiry - System.currentTimeMillis() > CONFIG_TTL_MS;
    }

    private static void requestConfig() {
        // A disabled flag suppresses the request entirely, including for forceUpdate.
        if (SystemInfo.isDisabled(XorDecoder.decodeXor(new byte[]{}, 19))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only IOException is caught here; other exceptions from the lookups or the post reach the
        // caller.
        try {
            Context ctx = AppContextProvider.getContext();
            params.put(XorDecoder.decodeXor(new byte[]{}, 183), OaidManager.getInstance().getOaid(ctx));
            params.put(StringDecoder.decode(new byte[]{}, 32), AppContextProvider.getAppVersion());
            params.put(StringDecoder.decode(new byte[]{}, 148), AppContextProvider.getAppChannel());
            params.put(XorDecoder.decodeXor(new byte[]{}, 64), SystemInfo.isMiuiDevice() ? XorDecoder.decodeXor(new byte[]{}, 112) : XorDecoder.decodeXor(new byte[]{}, 83));
            params.put(XorDecoder.decodeXor(new byte[]{}, 61), XorDecoder.decodeXor(new byte[]{}, 147));
            params.put(StringDecoder.decode(new byte[]{}, 253), AppContextProvider.getAppChannel());
            params.put(XorDecoder.decodeXor(new byte[]{}, 113), SystemInfo.getDeviceId());
            params.put(StringDecoder.decode(new byte[]{}, 240), DeviceUtil.getModel());
            params.put(XorDecoder.decodeXor(new byte[]{}, 24), SystemInfo.getLocale());
            params.put(XorDecoder.decodeXor(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 146));

            String urlString = ConfigStore.getInstance().getServerUrl();
            String response = HttpUtil.postForm(urlString, params, true);
            Logger.info(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 20) + urlString + StringDecoder.decode(new byte[]{}, 196) + response);
            // An empty response is ignored by parseConfig, so the stored expiry stays as it was.
            parseConfig(response);
        } catch (IOException e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 174), XorDecoder.decodeXor(new byte[]{}, 121) + e.toString());
        }
    }

    /**
     * Builds a new map on each call, so callers that change it leave nothing shared behind.
     */
    private static HashMap<Integer, Integer> defaultSampleRates() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 900000);
        return map;
    }

    private static void parseConfig(String jsonBody) {
        if (TextUtils.isEmpty(jsonBody)) return;
        try {
            JSONObject json = new JSONObject(jsonBody);
            // A non-zero status field aborts before the expiry is touched, so the next refresh
            // tries again.
            if (json.optInt(XorDecoder.decodeXor(new byte[]{}, 65)) != 0) {
                return;
            }
            String version = json.optString(XorDecoder.decodeXor(new byte[]{}, 97));
            JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, 165));
            // Without a data object, nothing is saved, but the expiry below is still pushed
            // forward.
            if (data != null) {
                JSONObject policy = data.optJSONObject(StringDecoder.decode(new byte[]{}, 30));
                if (policy != null) {
                    ConfigStore.getInstance().applyPolicy(policy);
                }
                AppInfo.saveRules(data.toString());
                AppInfo.saveVersion(version);
            }
            // The expiry is one day plus a random 0 to 86,399,999 ms; e.g. a draw of 43,200,000
            // lands 1.5 days out. It always stays below CONFIG_TTL_MS, so shouldUpdate accepts it.
            long cacheTime =System.currentTimeMillis()+ 1000L *3600*24+ new Random().nextInt(1000*3600*24);
            AppInfo.setExpiryTime(cacheTime);
        } catch (JSONException e) {
            Logger.info(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 222) + e.toString());
        }
    }

}
