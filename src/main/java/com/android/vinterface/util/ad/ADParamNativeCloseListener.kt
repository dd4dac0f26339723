package com.android.vinterface.util.ad

import ad.base.core.AdController2

class ADParamNativeCloseListener(private val closeCallback: () -> Unit) :
    AdController2.NativeCloseListener {
    override fun nativeClose() {
        closeCallback.invoke()
    }
}
