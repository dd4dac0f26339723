package com.android.vinterface.util

import android.os.Handler
import app.sdk.core.common.util.AppConfigManager
import kotlin.jvm.JvmStatic

object HandlerUtil {

    private val handler = AppConfigManager.getMainHandler();

    @JvmStatic
    fun getHandler() : Handler {
        return handler;
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime : Long) {
        handler.postDelayed(runnable, delayTime);
    }
}
