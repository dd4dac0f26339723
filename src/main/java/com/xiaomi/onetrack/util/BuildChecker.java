package com.xiaomi.onetrack.util;

import android.os.Looper;

/** Reading the OAID may wait on the device's id services, so it is blocked on the main thread. */
public class BuildChecker {
    public static boolean isBlocked() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
