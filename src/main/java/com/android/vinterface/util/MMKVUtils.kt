/*
 * Reads and writes int and string values by key through the store imported as PrefsStore.
 */
package com.android.vinterface.util

import app.asset.crypt.MmkvHelper as PrefsStore
import kotlin.jvm.JvmStatic

object MMKVUtils {

    @JvmStatic
    fun getInt(key: String, defaultValue: Int) : Int {
        // The caller's default is passed through, so the store decides when it applies.
        return PrefsStore.getInt(key, defaultValue);
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String) : String {
        return PrefsStore.getString(key, defaultValue);
    }

    @JvmStatic
    fun putInt(key: String, value : Int) {
        PrefsStore.putInt(key, value);
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        PrefsStore.putString(key, value);
    }
}
