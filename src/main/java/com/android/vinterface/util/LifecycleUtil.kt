package com.android.vinterface.util

import android.content.Context
import app.sdk.core.base.context.AppContext
import kotlin.jvm.JvmStatic

object LifecycleUtil {

    @JvmStatic
    fun getContext() : Context {
        return AppContext.getInstance().getContext();
    }
}
