/*
 * Shares one Handler from MainThreadHandler and schedules runnables on it after a given delay in
 * milliseconds.
 */
package com.android.vinterface.util

import android.os.Handler
import app.asset.crypt.MainThreadHandler
import kotlin.jvm.JvmStatic

object HandlerUtil {

    /**
     * Fetched once, when the object first initializes.
     */
    private val handler = MainThreadHandler.getHandler();

    @JvmStatic
    fun getHandler() : Handler {
        return handler;
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime : Long) {
        handler.postDelayed(runnable, delayTime);
    }
}
