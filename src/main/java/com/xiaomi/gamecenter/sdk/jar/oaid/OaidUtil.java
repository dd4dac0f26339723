package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

/** Reads the device's advertising id (OAID). Until joined to the app's OAID reader, none is known. */
public final class OaidUtil {
    private static final OaidUtil sInstance = new OaidUtil();

    private OaidUtil() {
    }

    public static OaidUtil getInstance() {
        return sInstance;
    }

    public String getOaid(Context context) {
        return "";
    }
}
