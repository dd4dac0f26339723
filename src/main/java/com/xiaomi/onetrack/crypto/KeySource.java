package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.onetrack.util.AppInfo;

import java.security.SecureRandom;

/** Bytes as text (Base64) for keys and cached records, and the install's own key for the local stores. */
public class KeySource {
    private static final String LOCAL_KEY = "local_key";

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** 16 random bytes, made on first use and kept. */
    public static synchronized byte[] getKey() {
        String key = AppInfo.prefs().getString(LOCAL_KEY, "");
        if (TextUtils.isEmpty(key)) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            key = encode(bytes);
            AppInfo.prefs().edit().putString(LOCAL_KEY, key).apply();
        }
        return decode(key);
    }
}
