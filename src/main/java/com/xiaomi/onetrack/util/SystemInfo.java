package com.xiaomi.onetrack.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.xiaomi.onetrack.event2.AppContextProvider;

import java.util.Locale;

/** The device as the events describe it, and the switches that the config server's policy turns on. */
public class SystemInfo {
    private static final String HOME_REGION = "CN";

    /** A switch of the policy that the config server sent (ConfigStore); off until it says so. */
    public static boolean isDisabled(String name) {
        return ConfigStore.getInstance().isOn(name);
    }

    /** The device has the system's own OAID service. */
    public static boolean hasSystemOaid() {
        return IdHelper.isSupported();
    }

    public static boolean isMiuiDevice() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiUiVersion());
    }

    /** The ROM names its region. */
    public static boolean isRegionResolved() {
        return !TextUtils.isEmpty(DeviceUtil.getMiuiRegion());
    }

    public static boolean isInternationalRegion() {
        return !HOME_REGION.equalsIgnoreCase(DeviceUtil.getMiuiRegion());
    }

    /** The ROM's region when it names one, else the app's configuration. */
    public static boolean isInternational() {
        return isRegionResolved() ? isInternationalRegion() : AppContextProvider.getConfiguration().isInternational();
    }

    /** The app's id of this install, made on first use and kept. */
    public static synchronized String getDeviceId() {
        return DeviceInfo.getOrCreateUuid();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContextProvider.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei() {
        return DeviceUtil.getImei(AppContextProvider.getContext());
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceVersion() {
        return Build.DISPLAY;
    }

    public static String getSdkEnv() {
        return Logger.debugMode ? "debug" : "release";
    }
}
