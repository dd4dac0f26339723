package com.android.vinterface.util

import app.asset.crypt.AppContext
import kotlin.jvm.JvmStatic

object AppInfoUtil {

    @JvmStatic
    fun get_prjid(): String {
        return AppContext.instance(LifecycleUtil.getContext());
    }
}
