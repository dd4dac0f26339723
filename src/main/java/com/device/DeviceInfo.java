package com.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.asset.crypt.AppInitializer;
import app.asset.crypt.MmkvHelper;
import app.channel.ChannelProvider;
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
    public static int getDebuggable() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /** The channel the package carries (ChannelProvider), else the `channel` setting. */
    public static String getChannel() {
        String channel = ChannelProvider.instance().getChannel(application);
        return channel.isEmpty() ? ResourceSource.get().getString("channel", "") : channel;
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

    /** The device's advertising id once a part has cached it, else "". */
    public static String getCachedOaid() {
        return MmkvHelper.getString("oaid", "");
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

    /** The name of the Wi-Fi network the device is on, "" when it is on none. */
    public static String getWifiSsid() {
        WifiInfo info = ((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return info != null && info.getSSID() != null ? info.getSSID() : "";
    }

    public static int getMusicVolume() {
        return ((AudioManager) application.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** How the device is charged (BatteryManager.BATTERY_PLUGGED_*), 0 when it runs on its battery. */
    public static int getChargingPlugType() {
        Intent battery = application.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null ? battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) : 0;
    }

    /** The battery's charge in percent. */
    public static int getBatteryLevel() {
        return ((BatteryManager) application.getSystemService(Context.BATTERY_SERVICE))
                .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The MD5 of the certificate the app is signed with, "" when it has none. */
    public static String getPackageSignature() {
        try {
            Signature[] signatures = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures != null && signatures.length > 0 ? MD5.md5Hex(signatures[0].toByteArray()) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A hash of the device id that stands for the device without showing the id. */
    public static String getDeviceHash() {
        return MD5.md5Hex(getDeviceId().getBytes());
    }

    /** The SIM's subscriber id, "" when the app may not read it. */
    public static String getSubscriberId() {
        try {
            String id = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id != null ? id : "";
        } catch (SecurityException e) {
            return "";
        }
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
