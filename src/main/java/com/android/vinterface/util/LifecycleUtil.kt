/*
 * Returns the context ActivityTracker currently reports, fetched anew on every call.
 */
package com.android.vinterface.util

import android.content.Context
import app.settings.ActivityTracker
import kotlin.jvm.JvmStatic

object LifecycleUtil {

    @JvmStatic
    fun getContext() : Context {
        return ActivityTracker.getInstance().currentContext();
    }
}
