package app.analytics.bridge.report.cache;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.asset.crypt.MmkvHelper;
import app.core.base.SingletonBase;
import app.core.sdk.config.resource.ResourceSource;
import app.core.window.GameServer;

/**
 * The stats pipeline's cache: queued events wait in memory, kept ones on the device, and each upload sends the kept
 * ones to the stats server at the {@code stats_server_url} setting as the game server's calls go, the call
 * {@code stats.upload} with the events ([{"event", "params"}...]) as its argument; those it takes leave the cache.
 * Without the setting they stay on the device.
 */
public class CacheSync extends SingletonBase {
    private static final String CACHE_KEY = "stat_cache";

    private JSONArray cache;
    private JSONArray pending = new JSONArray();
    private boolean uploading;

    public static CacheSync getInstance() {
        return (CacheSync) SingletonBase.getInstance(CacheSync.class);
    }

    /** Reads back the events the device kept. */
    public synchronized void init(Context context) {
        cache = read();
    }

    public synchronized void save(String eventName, String json) {
        try {
            cache().put(entry(eventName, json));
            MmkvHelper.putString(CACHE_KEY, cache.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveEvent(String eventName, Map<String, Object> params) {
        save(eventName, new JSONObject(params).toString());
    }

    public synchronized void enqueue(String eventName, String json) {
        try {
            pending.put(entry(eventName, json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized int pendingCount() {
        return pending.length();
    }

    /** The queued events are kept on the device, then everything kept is uploaded. */
    public void flush() {
        synchronized (this) {
            for (int i = 0; i < pending.length(); i++) {
                cache().put(pending.opt(i));
            }
            pending = new JSONArray();
            MmkvHelper.putString(CACHE_KEY, cache.toString());
        }
        upload();
    }

    public synchronized void upload() {
        String url = ResourceSource.get().getValue("stats_server_url");
        if (uploading || TextUtils.isEmpty(url) || cache().length() == 0) {
            return;
        }
        final int sent = cache.length();
        uploading = true;
        GameServer.callAt(url, "stats.upload", new GameServer.Reply() {
            @Override
            public void onReply(boolean ok, String data) {
                synchronized (CacheSync.this) {
                    uploading = false;
                    if (ok) {
                        JSONArray left = new JSONArray();
                        for (int i = sent; i < cache.length(); i++) {
                            left.put(cache.opt(i));
                        }
                        cache = left;
                        MmkvHelper.putString(CACHE_KEY, cache.toString());
                    }
                }
            }
        }, cache);
    }

    private JSONArray cache() {
        if (cache == null) {
            cache = read();
        }
        return cache;
    }

    private static JSONArray read() {
        try {
            return new JSONArray(MmkvHelper.getString(CACHE_KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONObject entry(String eventName, String json) throws JSONException {
        return new JSONObject().put("event", eventName).put("params", new JSONObject(json));
    }
}
