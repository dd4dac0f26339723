package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** The config server: its address, and the policy (switches) it sent with the last config, kept across starts. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final String POLICY = "policy";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return UrlProvider.url("/config");
    }

    public void applyPolicy(JSONObject policy) {
        AppInfo.prefs().edit().putString(POLICY, policy.toString()).apply();
    }

    boolean isOn(String name) {
        try {
            return new JSONObject(AppInfo.prefs().getString(POLICY, "{}")).optBoolean(name);
        } catch (Exception e) {
            return false;
        }
    }
}
