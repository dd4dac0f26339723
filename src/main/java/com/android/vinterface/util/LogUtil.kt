package com.android.vinterface.util

import app.core.sdk.base.util.Logger2
import kotlin.jvm.JvmStatic

object LogUtil {
    @JvmStatic
    fun d(tag : String, message : String) {
        Logger2.d("" + tag, message);
    }

    @JvmStatic
    fun e(tag : String, message : String) {
        Logger2.e("" + tag, message);
    }

    @JvmStatic
    fun i(tag : String, message : String) {
        Logger2.i("" + tag, message);
    }

    @JvmStatic
    fun e(tag : String, message : String, exception: Exception) {
        Logger2.e("" + tag, message, exception);
    }
}
