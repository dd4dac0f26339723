/*
 * Bridges the BaseAdManager lifecycle to a FakeAdapter, so behaviour comes from the FakeAdapter
 * subclass passed in rather than from this class. Each override converts its arguments into the
 * adapter's types and forwards the call. Each call that receives an AdRequest builds a new ADParam
 * from it, and openAD also wraps the AdHost in a new ADContainer. The init and openAD calls also
 * write debug logs.
 */
package com.android.vinterface.util.ad

import android.app.Activity

import com.android.vinterface.util.LogUtil

import ad.base.core.AdRequest
import ad.base.core.AdHost
import ad.base.core.AdSourceParams
import ad.base.core.BaseAdManager
import app.text.codec.strings.decode.TextDecoder

open class BaseAdapter(private val fakeAdapter: FakeAdapter) : BaseAdManager() {
    private val _TAG = TextDecoder.decode(byteArrayOf(), 248)

    override fun getName(): String {
        return fakeAdapter.vName
    }

    /**
     * The adapter's result is logged and then returned unchanged, so BaseAdManager sees exactly
     * what vInit reports.
     */
    override fun init(activity: Activity?): Boolean {
        val result = fakeAdapter.vInit(activity)
        LogUtil.d(_TAG, TextDecoder.decode(byteArrayOf(), 91) + result)
        return result
    }

    /**
     * A null adSourceParam becomes a null appId through the safe call, so loadVAdSource must
     * accept null.
     */
    override fun loadAdSource(adSourceParam: AdSourceParams?) {
        fakeAdapter.loadVAdSource(adSourceParam?.appId())
    }

    override fun loadAD(adParam: AdRequest) {
        fakeAdapter.loadVAD(ADParam(adParam))
    }

    override fun checkAD(param: AdRequest) {
        fakeAdapter.checkVAD(ADParam(param))
    }

    override fun openAD(adParam: AdRequest, container: AdHost) {
        LogUtil.d(_TAG, TextDecoder.decode(byteArrayOf(), 167) + adParam)
        fakeAdapter.openVAD(ADParam(adParam), ADContainer(container))
    }

    override fun closeAD(adParam: AdRequest) {
        fakeAdapter.closeVAD(ADParam(adParam))
    }

    override fun clearTimeOutAd(adParam: AdRequest) {
        fakeAdapter.clearTimeOutVAd(ADParam(adParam))
    }

    override fun onPause() {
        fakeAdapter.onVPause()
    }

    override fun onDestroy() {
        fakeAdapter.onVDestroy()
    }
}
