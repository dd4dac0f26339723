package com.xiaomi.onetrack.util;

import java.lang.reflect.Method;

/** Reads a system property through the platform's hidden SystemProperties class. */
public class SystemPropertyReader {
    public static String get(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
