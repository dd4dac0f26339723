package com.device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.asset.crypt.AppInitializer;
import app.asset.crypt.MmkvHelper;
import app.core.sdk.config.resource.ResourceSource;

/** The device and app facts that the SDK reports, read once the application has started. */
public class DeviceInfo {
    private static Application application;
    private static int statusCode = -1;

    /** Starts the store that the SDK's facts and settings are kept in. */
    public static void init(Application app) {
        application = app;
        MmkvHelper.init(app);
    }

    public static void beginInit() {
        statusCode = 1;
    }

    public static void endInit() {
        statusCode = 0;
    }

    /** -1 before the SDK's start, 1 while it starts, 0 once it has. */
    public static int getStatusCode() {
        return statusCode;
    }

    /** 1 when the app is a debuggable build, else 0. */
    public static int getCounter() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getChannel() {
        return ResourceSource.get().getString("channel", "");
    }

    public static String getAppId() {
        return ResourceSource.get().getString("app_id", "");
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    public static String getVersionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return String.valueOf(AppInitializer.getInstance().getVersion());
    }

    public static String getUserId() {
        return MmkvHelper.getString("user_id", "");
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : getOrCreateUuid();
    }

    public static String getOrCreateUuid() {
        String uuid = MmkvHelper.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            MmkvHelper.putString("uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getSavedSource() {
        return MmkvHelper.getString("source", "");
    }

    /** Opens the game with the parameters as its launch extras; false when the app has no launcher. */
    public static boolean openWithParams(Activity activity, HashMap<String, String> params) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(intent);
        return true;
    }
}
