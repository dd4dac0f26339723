package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/**
 * Stand-in for the device maker's identifier service, which the system provides on its own devices only: this
 * device has none, so it is not supported and gives no id.
 */
public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static String getOaid(Context context) {
        return null;
    }
}
