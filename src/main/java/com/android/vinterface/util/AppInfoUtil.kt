package com.android.vinterface.util

import app.sdk.core.common.util.AppInfo
import kotlin.jvm.JvmStatic

object AppInfoUtil {

    @JvmStatic
    fun get_prjid(): String {
        return AppInfo.instance(LifecycleUtil.getContext());
    }
}
