/*
 * Implements SdkConfigProvider with these parts: an environment name chosen by debug mode, a
 * constant channel string, a string key-value store in private SharedPreferences, and a map of app
 * and device identifiers. The storage methods open their preferences file by name on every call
 * and hold no editor or instance between calls. All methods except getAppChannel and getExtra
 * first ask PatchProxy and return its result when supported.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.robust.SdkConfigProvider;

import java.util.HashMap;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class PreferenceStore implements SdkConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only as the app id entry in getSdkInfo.
     */
    public final String appId;
    public final Context context;

    public PreferenceStore(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public String getEnvName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // DebugUtils.isDebug is checked on every call, not cached. Debug mode gets one name and
        // every other case gets the other.
        return DebugUtils.isDebug() ? StringDecoder.decode(new byte[]{}, 63) : XorDecoder.decodeXor(new byte[]{}, 60);
    }

    @Override
    public void removeValue(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 88), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove(key);
        // apply updates the in-memory preferences at once, writes to disk in the background, and
        // reports no failure.
        edit.apply();
    }

    @Override
    public void putValue(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 126), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // Written the same way as removals, so the call returns before the disk write completes.
        edit.apply();
    }

    @Override
    public String getAppChannel() {
        // Unlike the storage methods, this has no proxy check. getSdkInfo calls it for its channel
        // entry.
        return XorDecoder.decodeXor(new byte[]{}, 137);
    }

    @Override
    public String getValue(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(XorDecoder.decodeXor(new byte[]{}, 171), Context.MODE_PRIVATE);
        // Returns null when the key has never been stored or was removed.
        return sharedPreferences.getString(key, null);
    }

    @Override
    public HashMap<String, String> getSdkInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // The initial capacity 8 equals the eight entries added below. With the default 0.75 load
        // factor the threshold is 6, so the map still grows once, at the seventh put.
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put(StringDecoder.decode(new byte[]{}, 112), getAppChannel());
        hashMap.put(StringDecoder.decode(new byte[]{}, 199), this.appId);
        hashMap.put(StringDecoder.decode(new byte[]{}, 59), this.context.getPackageName());
        hashMap.put(StringDecoder.decode(new byte[]{}, 167), AppInfo.getChannelId(this.context));
        hashMap.put(StringDecoder.decode(new byte[]{}, 98), AppInfo.clientId);
        hashMap.put(XorDecoder.decodeXor(new byte[]{}, 61), AppInfo.uuid);
        hashMap.put(XorDecoder.decodeXor(new byte[]{}, 123), AppInfo.oaid);
        // Joining SDK_INT with an empty string turns it into a String, since the map holds only
        // strings.
        hashMap.put(StringDecoder.decode(new byte[]{}, 85), "" + Build.VERSION.SDK_INT);
        return hashMap;
    }

    @Override
    public String getExtra() {
        // No extra data is supplied, and callers always get null.
        return null;
    }
}
