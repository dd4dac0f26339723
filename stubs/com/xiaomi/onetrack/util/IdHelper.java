package com.xiaomi.onetrack.util;

import android.content.Context;

/**
 * Stand-in for the device's system id service, the first OAID source: this host's device has none unless
 * {@link #systemOaid} says what the system reports.
 */
public final class IdHelper {
    public static volatile String systemOaid;

    public static boolean isSupported() {
        return systemOaid != null;
    }

    public static String getOaid(Context context) {
        return systemOaid == null ? "" : systemOaid;
    }
}
