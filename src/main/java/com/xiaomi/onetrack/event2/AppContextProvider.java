package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.os.Process;

import com.device.DeviceInfo;
import com.xiaomi.onetrack.Configuration;

/** The app as the analytics part sees it: its context and the configuration the facade was created with. */
public class AppContextProvider {
    private static final String SDK_VERSION = "1.0.0";

    private static volatile Context context;
    private static volatile Configuration configuration;

    public static void init(Context appContext, Configuration appConfiguration) {
        context = appContext.getApplicationContext();
        configuration = appConfiguration;
    }

    public static Context getContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppId() {
        return configuration.getAppId();
    }

    public static String getAppChannel() {
        return configuration.getChannel();
    }

    public static String getAppVersion() {
        return DeviceInfo.getVersionName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** The id of the process that tracks the event. */
    public static String getProcessInfo() {
        return String.valueOf(Process.myPid());
    }

    /** The app as the upload names it: package and version. */
    public static String getAppInfo() {
        return context.getPackageName() + "/" + getAppVersion();
    }
}
