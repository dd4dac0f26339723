/*
 * Adapts a Kotlin lambda to AdRequest.NativeCloseListener, running it each time nativeClose is
 * called.
 */
package com.android.vinterface.util.ad

import ad.base.core.AdRequest

class ADParamNativeCloseListener(private val closeCallback: () -> Unit) :
    AdRequest.NativeCloseListener {
    override fun nativeClose() {
        closeCallback.invoke()
    }
}
