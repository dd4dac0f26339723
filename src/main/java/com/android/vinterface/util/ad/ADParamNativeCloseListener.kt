package com.android.vinterface.util.ad

import app.core.ad.base.ActivityLifecycleDelegate

class ADParamNativeCloseListener(private val closeCallback: () -> Unit) :
    ActivityLifecycleDelegate.NativeDataCloseListener {
    override fun nativeClose() {
        closeCallback.invoke()
    }
}
