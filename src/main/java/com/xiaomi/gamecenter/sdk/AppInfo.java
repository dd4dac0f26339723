/*
 * Gathers device, network, package and identifier values into public static fields that other code
 * reads once init has run. init fills them in order: it schedules an OAID fetch on a background
 * executor when oaid is empty, reads the client id and network type, loads or creates a stored
 * UUID and derives hashed, MD5, encrypted and channel-hash forms of it plus a second stored
 * persistent id, then records system-app status and this app's version code. Every method first
 * passes its arguments and its own index to PatchProxy.proxy and returns that result when
 * isSupported is true, running its own body otherwise. Both stored ids live in one private
 * SharedPreferences file.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.IdHash;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.CryptoUtil;
import com.xiaomi.gamecenter.sdk.utils.ClientIdUtil;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class AppInfo {
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned by init from preferences; the derived fields below are only assigned when this ends
     * up non-empty.
     */
    public static String uuid = "";
    public static String encodedUuid = "";
    public static String encodedUuidCopy = "";
    public static String uuidMd5 = "";
    public static String encryptedUuid = "";
    public static String channelHash;
    public static String networkType = "";
    /**
     * Stays null until init runs.
     */
    public static String clientId;
    public static String persistentId = "";
    /**
     * Only read here, by init, to decide whether to schedule OaidFetchTask; this class never
     * assigns it.
     */
    public static String oaid;
    /**
     * Cache for getChannelId; once non-empty, later calls return it without touching preferences
     * or the APK.
     */
    private static String channelId;
    public static boolean systemApp;

    public static String unusedDefault = StringDecoder.decode(new byte[]{}, 126);
    /**
     * Set by init; stays 0 when this package's info cannot be read.
     */
    public static int appVersionCode = 0;
    /**
     * Package whose version getTargetVersionCode reports.
     */
    public static String targetPackage = StringDecoder2.decode(new byte[]{}, 118);

    private AppInfo() {
    }

    /**
     * Reads the version code of any installed package, returning 0 when it is not found, because
     * the NameNotFoundException is swallowed and pkgInfo stays null.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pkgInfo != null) {
            // From API 28 the long version code is used and cast to int, so values above
            // Integer.MAX_VALUE wrap; older releases read the versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                return (int) pkgInfo.getLongVersionCode();
            }
            return pkgInfo.versionCode;
        }
        return 0;
    }

    /**
     * Returns the package info of the given package, or null if it cannot be read.
     *
     * @param context     used to reach the package manager
     * @param packageName package to look up
     * @param flag        package manager flags
     * @return the package info or null
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        // Catches every Exception, not only NameNotFoundException, so any lookup failure yields
        // null.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flag)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (proxyResult.isSupported) {
            return (PackageInfo) proxyResult.result;
        }

        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Hashes id with IdHash unless it is empty, appends a separator and a second hash, then
     * returns the MD5 hex of the joined text encoded in a decoded charset name.
     */
    public static String buildChannelHash(String id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String channelId = id;
        try {
            // If id is empty or hashing throws, the raw id is kept as the first part.
            if (!TextUtils.isEmpty(id)) {
                channelId =  IdHash.hash(id);
            }
        } catch (Exception e) {
        }
        String deviceId = IdHash.hash("");
        StringBuffer flow = new StringBuffer();
        if (!TextUtils.isEmpty(channelId)) {
            flow.append(channelId);
        }
        // The separator is written only together with deviceId, so an empty deviceId leaves just
        // the channel part in the input.
        if (!TextUtils.isEmpty(deviceId)) {
            flow.append(StringDecoder2.decode(new byte[]{}, 5));
            flow.append(deviceId);
        }

        String channel = null;
        try {
            // Returns null when the charset name is not supported.
            channel = MD5.md5Hex(flow.toString().getBytes(StringDecoder.decode(new byte[]{}, 73)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return channel;
    }


    /**
     * Must run before the static fields are read; each call recomputes them.
     */
    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // fetch the OAID in the background while it is not known yet
        if (TextUtils.isEmpty(oaid)) {
            // The fetch runs asynchronously, so oaid may still be empty when init returns.
            AppExecutors.getInstance().getExecutor().execute(new OaidFetchTask(context));
        }
        clientId = ClientIdUtil.getClientId();
        networkType = getNetworkType(context);
        // Any Throwable here is swallowed; fields not reached keep their earlier values, and
        // systemApp and appVersionCode are still set afterwards.
        try {
            uuid = getUuid(context);
            if (!TextUtils.isEmpty(uuid)) {
                channelHash = buildChannelHash(uuid);
                // encodedUuid and encodedUuidCopy always receive the same value.
                encodedUuid = encodedUuidCopy = hashString(uuid);
                uuidMd5 = md5(uuid);
                encryptedUuid = encrypt(uuid);
                // persistentId uses a different preference key from uuid, so the two are
                // independent random ids.
                persistentId = getPersistentId(context);
            }
        } catch (Throwable t) {
        }
        systemApp = isSystemApp(context);

        appVersionCode = getPackageVersionCode(context, context.getPackageName());
    }

    /**
     * Version code of targetPackage, or 0 when that package is not installed.
     */
    public static int getTargetVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getPackageVersionCode(context, targetPackage);
    }

    /**
     * Return the versionName field in the manifest of the package.
     * <p>
     * It will return NULL if the package info cannot be read (due to
     * permission denial or simply not installed) and return the versionName
     * otherwise.
     *
     * @param context     Useful for querying PackageInfo database
     * @param packageName Which package we want
     */
    public static String getPackageVersionName(Context context,
                                               String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Flag 0 is enough because only versionName is read.
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        if (pi != null) {
            return pi.versionName;
        }
        return null;
    }

    /**
     * Get md5 of string
     */
    public static String md5(String content) {
        // Delegates to MD5.md5 after the proxy check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return MD5.md5(content);
    }

    private static String getDefaultValue(Context context) {
        return StringDecoder.decode(new byte[]{}, 2);
    }

    public static String getAppVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getPackageVersionName(context, context.getPackageName());
    }

    /**
     * Returns the id stored under key, or on first use (or when the stored value is empty) a new
     * random UUID string that is saved and returned.
     */
    private static String getOrCreatePreferenceId(Context context, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        SharedPreferences pref = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 190),
                Context.MODE_PRIVATE);
        String value = pref.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            // apply writes asynchronously, but the new value is returned at once and is what later
            // reads in this process see.
            editor.apply();
        }
        return value;
    }

    public static String encrypt(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Delegates to CryptoUtil.encrypt after the proxy check.
        return CryptoUtil.encrypt(text);
    }

    private static String hashString(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Delegates to IdHash.hash after the proxy check.
        return IdHash.hash(text);
    }

    /**
     * Checks FLAG_SYSTEM on a fixed package named by a decoded string, not on the calling app;
     * returns false when that package is not installed.
     */
    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(StringDecoder2.decode(new byte[]{}, 43), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Resolves the channel id in order: in-memory cache, stored preference, then the value
     * ChannelUtil reads from the installed package, and finally a decoded default.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelPreference.getString(context, StringDecoder2.decode(new byte[]{}, 156));
            if (TextUtils.isEmpty(channelId)) {
                channelId = ChannelUtil.readChannelId(context);
                // The value read from the package is stored before the default is applied, so when
                // nothing is found the default is only kept in memory and the next process repeats
                // the read.
                ChannelPreference.putString(context, StringDecoder2.decode(new byte[]{}, 100), channelId);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = StringDecoder.decode(new byte[]{}, 71);
                }
            }
        }
        return channelId;
    }

    /**
     * Returns an empty string when there is no connected network or it is neither Wi-Fi nor
     * mobile.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 55));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, 72);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String network = networkInfo.getSubtypeName();
                // Logs the subtype name on every mobile lookup.
                Logger.e(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 230) + network);
                // Known subtypes map to three fixed labels by group; for example NETWORK_TYPE_HSPA
                // falls in the second group and returns its label.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return StringDecoder2.decode(new byte[]{}, 123);
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return StringDecoder2.decode(new byte[]{}, 136);
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return StringDecoder2.decode(new byte[]{}, 54);
                    // Unlisted subtypes are matched by name against three decoded names; a match
                    // returns a fourth label, otherwise the raw subtype name is returned.
                    default:
                        if (network.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 220))
                                || network.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 9))
                                || network.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 178))) {
                            return StringDecoder2.decode(new byte[]{}, 185);
                        } else {
                            return network;
                        }
                }
            }
        }
        return "";
    }

    /**
     * Returns this app's versionName, or an empty string when its package info cannot be found.
     */
    private static String getVersionName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns this app's versionCode field on every API level, or 0 when its package info cannot
     * be found.
     */
    private static int getVersionCode(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Stored id kept under its own preference key, created on first read.
     */
    private static String getPersistentId(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getOrCreatePreferenceId(context, StringDecoder2.decode(new byte[]{}, 24));
    }

    /**
     * Stored id that init uses as the source for every derived uuid field.
     */
    private static String getUuid(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getOrCreatePreferenceId(context, StringDecoder.decode(new byte[]{}, 54));

    }
}
