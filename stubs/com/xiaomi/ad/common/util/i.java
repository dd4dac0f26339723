package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the MiMo SDK's key/value store: one preferences file of the given name. */
public class i {
    private final SharedPreferences preferences;

    public i(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void b(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
