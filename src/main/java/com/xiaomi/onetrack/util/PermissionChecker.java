package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Whether the app may read the phone's state and its device ids. */
public class PermissionChecker {
    public static boolean canReadPhoneState(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Device ids (IMEI, MEID, IMSI) are closed to apps from Android 10 on. */
    public static boolean canReadDeviceId(Context context) {
        return Build.VERSION.SDK_INT < 29 && canReadPhoneState(context);
    }
}
