/*
 * Keeps the analytics state in one private preferences file. Each getter reads one key with a
 * default of "" or 0. Each setter writes one key with apply(), so the disk write happens in the
 * background while a read afterwards in the same process already sees the new value. The process
 * name comes from the platform where it can give one, and falls back to the package name
 * otherwise.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.onetrack.event2.AppContextProvider;

/** What the analytics part keeps across starts: the fetched config and its expiry, the transport key, the account. */
public class AppInfo {
    private static final String PREFS = "track_app_info";
    private static final String RULES = "rules";
    private static final String VERSION = "version";
    private static final String EXPIRY_TIME = "expiry_time";
    private static final String REMOTE_CONFIG = "remote_config";
    private static final String REMOTE_CONFIG_TIME = "remote_config_time";
    private static final String LAST_EVENT_TIME = "last_event_time";
    private static final String ACCOUNT_ID = "account_id";
    private static final String SESSION_ID = "session_id";

    /**
     * Looked up again on each call; the platform keeps one instance per file name, so every member
     * shares the same store.
     */
    public static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The config data that saveRules keeps; its rate list gives the upload intervals. */
    public static String getCachedRates() {
        return prefs().getString(RULES, "");
    }

    public static void saveRules(String data) {
        prefs().edit().putString(RULES, data).apply();
    }

    public static void saveVersion(String version) {
        prefs().edit().putString(VERSION, version).apply();
    }

    /**
     * 0 means no expiry time was ever stored.
     */
    public static long getExpiryTime() {
        return prefs().getLong(EXPIRY_TIME, 0);
    }

    public static void setExpiryTime(long time) {
        prefs().edit().putLong(EXPIRY_TIME, time).apply();
    }

    public static String getRemoteConfig() {
        return prefs().getString(REMOTE_CONFIG, "");
    }

    public static void setRemoteConfig(String config) {
        prefs().edit().putString(REMOTE_CONFIG, config).apply();
    }

    public static void setRemoteConfigTime(long time) {
        prefs().edit().putLong(REMOTE_CONFIG_TIME, time).apply();
    }

    public static void setLastEventTime(long time) {
        prefs().edit().putLong(LAST_EVENT_TIME, time).apply();
    }

    public static String getAccountId() {
        return prefs().getString(ACCOUNT_ID, "");
    }

    public static String getSessionId() {
        return prefs().getString(SESSION_ID, "");
    }

    public static String getProcessName() {
        // Application.getProcessName exists only from API 28. Below that the package name is
        // returned, which is the main process's default name but not that of a secondary process.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return AppContextProvider.getContext().getPackageName();
    }
}
