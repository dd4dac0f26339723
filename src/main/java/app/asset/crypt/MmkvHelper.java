/*
 * Wraps one multi-process MMKV store, named by the decoded mmkvId, behind static typed getters and
 * setters. init has to run first. It initializes MMKV when no root directory exists yet, runs a
 * one-time migration of older stored data, then starts AppInitializer. Every accessor fetches the
 * store through getMMKV on each call rather than holding a reference.
 */
package app.asset.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

import com.tencent.mmkv.MMKV;

public final class MmkvHelper {
    private static boolean initialized;

    /**
     * Undoes a chained XOR in place: from the last byte back to index 1, each byte is XORed with
     * the one before it, then the first byte is XORed with key. For {0x05, 0x07} and key 3, index
     * 1 becomes 0x02 and index 0 becomes 0x06. The same array is changed and returned, and an
     * empty array throws at enc[0].
     */
    private static byte[] xorDecode(byte[] enc, Integer key) {
        for (int i = enc.length - 1; i > 0; i--) {
            enc[i] ^= enc[i-1];
        }
        enc[0] ^= key;
        return enc;
    }

    private static final String mmkvId = XorDecoder.decodeXor(new byte[]{}, 29);

    /**
     * Migration runs only when the stored int is 0 and the boolean flag is false. If the default
     * MMKV's version int is 0, one int is copied from the default store into this one; otherwise a
     * SharedPreferences file is imported wholesale. A true flag is then stored.
     */
    private static void migrateIfNeeded(Context context) {
        int intVal = getInt(StringDecoder.decode(new byte[]{}, 134), 0);
        if (intVal == 0 && !getBoolean(StringDecoder.decode(new byte[]{}, 5), false)) {
            int mmkvVersion = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 86), 0);
            if (mmkvVersion == 0) {
                int version = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 25), 0);
                putInt(XorDecoder.decodeXor(new byte[]{}, 10), version);
            } else {
                SharedPreferences sp = context.getSharedPreferences(XorDecoder.decodeXor(new byte[]{}, 214), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(sp);
            }
            putBoolean(StringDecoder.decode(new byte[]{}, 249), true);
        }
    }

    private MmkvHelper() {}

    public static void init(Context context) {
        // MMKV setup and migration happen only on the first call, while AppInitializer.init and
        // setting initialized run on every call.
        if (!initialized) {
            //to make sure init once
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateIfNeeded(context);
        }
        AppInitializer.getInstance().init();
        initialized = true;
    }

    public static MMKV getMMKV() {
        // MULTI_PROCESS_MODE lets several processes of the app read and write the same store.
        return MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
