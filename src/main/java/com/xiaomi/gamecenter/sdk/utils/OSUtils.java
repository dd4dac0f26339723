package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Which system build the device runs, told by its maker. */
public final class OSUtils {
    public enum ROM {
        MIUI, OTHER
    }

    private OSUtils() {
    }

    public static ROM getRom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? ROM.MIUI : ROM.OTHER;
    }
}
