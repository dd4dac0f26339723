package com.sdk.core;

import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.settings.ActivityTracker;

/**
 * Stand-in for the outside channel SDK core that app.settings.ActivityTracker drives: it keeps the SDK's state,
 * records what is reported to it, serves the configs it received, and tells the app when one arrives
 * (ActivityTracker.recordLevels, levels 0 remote config, 1 XML config, 2 app settings; status 0 success).
 */
public final class SdkCore {
    public interface StateListener {
    }

    public interface ChannelListener {
    }

    public interface Listener {
    }

    public interface ModuleListener {
    }

    private static final String TAG = "SdkCore";

    public static boolean initialized;
    public static boolean started;
    public static boolean loggedIn;
    public static boolean menuShown;
    public static int logLevel;
    public static int foreground;
    public static int displayMode;
    public static String extra;
    public static String userId;
    public static final HashMap<String, String> params = new HashMap<>();
    public static final List<String> reports = new ArrayList<>();
    public static final List<Object> listeners = new ArrayList<>();

    private static String remoteConfig = "";
    private static String xmlConfig = "";
    private static String settings = "";

    private SdkCore() {
    }

    /** A config the SDK's server sent: level 0 remote config (JSON), 1 XML config, 2 app settings (XML). */
    public static void receiveConfig(int level, String content) {
        if (level == 0) {
            remoteConfig = content;
        } else if (level == 1) {
            xmlConfig = content;
        } else {
            settings = content;
        }
        ActivityTracker.getInstance().recordLevels(level, 0);
    }

    public static void init() {
        initialized = true;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void start() {
        started = true;
    }

    public static void setForeground(int value) {
        foreground = value;
    }

    public static void setParams(HashMap<String, String> values) {
        params.putAll(values);
    }

    public static String getRemoteConfig() {
        return remoteConfig;
    }

    public static String getXmlConfig() {
        return xmlConfig;
    }

    public static String getSettings() {
        return settings;
    }

    /** The value of the key in any group of the remote config, "" when absent. */
    public static String getConfigValue(String key) {
        try {
            JSONObject groups = new JSONObject(remoteConfig);
            for (Iterator<String> names = groups.keys(); names.hasNext(); ) {
                JSONObject group = groups.optJSONObject(names.next());
                if (group != null && group.has(key)) {
                    return group.getString(key);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no remote config: " + e);
        }
        return "";
    }

    public static String queryValue(String key) {
        return params.containsKey(key) ? params.get(key) : getConfigValue(key);
    }

    public static String getEncodedValue(String source) {
        return Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static void report(Object... fields) {
        String line = Arrays.toString(fields);
        reports.add(line);
        Log.i(TAG, line);
    }

    public static void trackWithFields(String channel, String productId, String propertyId, String hotKey, String eventName, int actionType) {
        report("trackWithFields", channel, productId, propertyId, hotKey, eventName, actionType);
    }

    public static void trackEvent(String eventId, String eventName) {
        report("trackEvent", eventId, eventName);
    }

    public static void reportDetail(int resultCode, String action, String activityName, String packageName, String appName,
                                    int savedFlag, int selectPos, int needOpen, int timeout, String url, String currentUrl,
                                    String afterUrl, String feedback) {
        report("reportDetail", resultCode, action, activityName, packageName, appName, savedFlag, selectPos, needOpen,
                timeout, url, currentUrl, afterUrl, feedback);
    }

    public static void reportEvent(String event, String value) {
        report("reportEvent", event, value);
    }

    public static void reportPayment(int type, String orderId, int amount, int count, int status, String productId,
                                     String productName, String extraInfo) {
        report("reportPayment", type, orderId, amount, count, status, productId, productName, extraInfo);
    }

    public static void reportRole(String id, String name, String server, String level) {
        report("reportRole", id, name, server, level);
    }

    public static void setUserInfo(String id, String name) {
        userId = id;
        report("setUserInfo", id, name);
    }

    public static void login() {
        loggedIn = true;
    }

    public static void logout() {
        loggedIn = false;
    }

    public static void emptyLogin() {
        loggedIn = false;
        userId = null;
    }

    public static void quit() {
        started = false;
    }

    public static void reset() {
        params.clear();
        reports.clear();
    }

    public static void showMenu() {
        menuShown = true;
    }

    public static void hideMenu() {
        menuShown = false;
    }

    public static void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public static void setExtra(String value) {
        extra = value;
    }

    public static void setSaved(String key) {
        report("setSaved", key);
    }

    public static void unregisterAll(String key) {
        listeners.clear();
    }

    public static void onPositive(String value) {
        report("onPositive", value);
    }

    public static void onNegative(String value) {
        report("onNegative", value);
    }

    public static void registerListener(ChannelListener listener) {
        listeners.add(listener);
    }

    public static void registerChannel(Listener listener) {
        listeners.add(listener);
    }

    public static void registerModule(ModuleListener listener) {
        listeners.add(listener);
    }

    public static void registerStateListener(StateListener listener) {
        listeners.add(listener);
    }
}
