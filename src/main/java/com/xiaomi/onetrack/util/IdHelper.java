package com.xiaomi.onetrack.util;

import android.content.Context;

import java.lang.reflect.Method;

/** The system's own OAID class, which the system of some devices holds: the first OAID source. */
public final class IdHelper {
    private static final String SYSTEM_CLASS = "com.android.id.impl.IdProviderImpl";

    private static Object provider;
    private static Method getOaid;

    static {
        try {
            Class<?> type = Class.forName(SYSTEM_CLASS);
            getOaid = type.getMethod("getOAID", Context.class);
            provider = type.getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            getOaid = null;
        }
    }

    private IdHelper() {
    }

    public static boolean isSupported() {
        return getOaid != null && provider != null;
    }

    /** The id that the system class gives, or "" without one. */
    public static String getOaid(Context context) {
        try {
            String oaid = isSupported() ? (String) getOaid.invoke(provider, context) : null;
            return oaid == null ? "" : oaid;
        } catch (Throwable e) {
            return "";
        }
    }
}
