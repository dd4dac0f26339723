/*
 * Supplies default hooks for BaseAdapter to forward to. Every hook except vInit does nothing, so a
 * subclass overrides only the hooks it needs.
 */
package com.android.vinterface.util.ad

import android.app.Activity

import app.text.codec.strings.decode.StringDecoder

open class FakeAdapter {
    open val vName: String
        get() = StringDecoder.decode(byteArrayOf(), 75)

    /**
     * Because this returns true, BaseAdapter.init reports success for any subclass that does not
     * override it.
     */
    open fun vInit(activity: Activity?): Boolean {
        return true
    }

    open fun loadVAdSource(appId: String?) {

    }

    open fun loadVAD(adParam: ADParam) {

    }

    open fun checkVAD(adParam: ADParam) {

    }

    open fun openVAD(adParam: ADParam, container: ADContainer) {

    }

    open fun closeVAD(adParam: ADParam) {

    }

    open fun clearTimeOutVAd(adParam: ADParam) {

    }

    open fun onVPause() {

    }

    open fun onVDestroy() {

    }
}
