package com.xiaomi.ad.common.util;

/** Stand-in for the MiMo SDK's system-property reader: the named property, "" when unset. */
public final class l {
    private l() {
    }

    public static String a(String key) {
        return System.getProperty(key, "");
    }
}
