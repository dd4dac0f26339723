package com.android.vinterface.util.ad

import android.app.Activity

import com.android.vinterface.util.LogUtil

import app.core.ad.base.ActivityLifecycleDelegate
import ad.base.core.AdHost
import ad.base.core.AdValueStore
import ad.base.core.BaseAdManager
import app.text.codec.strings.decode.TextDecoder

open class BaseAdapter(private val fakeAdapter: FakeAdapter) : BaseAdManager() {
    private val _TAG = TextDecoder.decode(byteArrayOf(), 248)

    override fun getName(): String {
        return fakeAdapter.vName
    }

    override fun init(activity: Activity?): Boolean {
        LogUtil.d(_TAG, TextDecoder.decode(byteArrayOf(), 91) + fakeAdapter.vInit(activity))
        return fakeAdapter.vInit(activity)
    }

    override fun loadAdSource(adSourceParam: AdValueStore?) {
        fakeAdapter.loadVAdSource(adSourceParam?.title())
    }

    override fun loadAD(adParam: ActivityLifecycleDelegate) {
        fakeAdapter.loadVAD(ADParam(adParam))
    }

    override fun checkAD(param: ActivityLifecycleDelegate) {
        fakeAdapter.checkVAD(ADParam(param))
    }

    override fun openAD(adParam: ActivityLifecycleDelegate, container: AdHost) {
        LogUtil.d(_TAG, TextDecoder.decode(byteArrayOf(), 167) + adParam)
        fakeAdapter.openVAD(ADParam(adParam), ADContainer(container))
    }

    override fun closeAD(adParam: ActivityLifecycleDelegate) {
        fakeAdapter.closeVAD(ADParam(adParam))
    }

    override fun clearTimeOutAd(adParam: ActivityLifecycleDelegate) {
        fakeAdapter.clearTimeOutVAd(ADParam(adParam))
    }

    override fun onPause() {
        fakeAdapter.onVPause()
    }

    override fun onDestroy() {
        fakeAdapter.onVDestroy()
    }
}
