package com.xiaomi.gamecenter.sdk.utils;

import android.provider.Settings;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** The device's id for this app (the system's per-app Android id). */
public final class ClientIdUtil {
    private ClientIdUtil() {
    }

    public static String getClientId() {
        if (MiCommplatform.sApplication == null) {
            return "";
        }
        String id = Settings.Secure.getString(MiCommplatform.sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
