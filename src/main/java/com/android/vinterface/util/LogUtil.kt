/*
 * Forwards debug, info and error messages to Logger, with an extra error variant that also passes
 * an exception.
 */
package com.android.vinterface.util

import app.core.sdk.base.util.Logger
import kotlin.jvm.JvmStatic

object LogUtil {
    @JvmStatic
    fun d(tag : String, message : String) {
        // Adding an empty string leaves the non-null tag text unchanged.
        Logger.d("" + tag, message);
    }

    @JvmStatic
    fun e(tag : String, message : String) {
        Logger.e("" + tag, message);
    }

    @JvmStatic
    fun i(tag : String, message : String) {
        Logger.i("" + tag, message);
    }

    @JvmStatic
    fun e(tag : String, message : String, exception: Exception) {
        Logger.e("" + tag, message, exception);
    }
}
