/*
 * Wraps one NativeAdContent, built from the ADParam's ADParams, and exposes it through getters,
 * setters, view-registration hooks and video event relays. Every accessor reads or writes that
 * single content object directly, so changes made here are visible to anything holding
 * getNativeADData(). The video event methods fetch the listener on each call and do nothing while
 * it is null.
 */
package com.android.vinterface.util.ad

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.nativeui.NativeAdContent
import ads.nativeui.NativeAdData.VideoAdListener
import app.codec.text.table.bytes.StringDecoder
import app.codec.text.impl.table.bytes.XorDecoder

/**
 * A wrapper class that contains all data for a native ad.
 */
class NativeAdData(val context: Context, val adParam: ADParam){
    /**
     * Created once at construction and never replaced, so all wrapper methods act on the same
     * content.
     */
    private val nativeAdData: NativeAdContent = NativeAdContent(context,adParam.ADParams)

    fun getNativeADData(): NativeAdContent {
        return nativeAdData
    }

    fun getIconUrl(): String = nativeAdData.iconUrl
    fun getData(): Any = nativeAdData.extra
    fun getDesc(): String = nativeAdData.advertiser
    fun getImageList(): List<String> = nativeAdData.imageList

    /**
     * Re-read on every access, so a listener attached to the content later is still picked up.
     */
    val mediaListener: VideoAdListener?
        get() = nativeAdData.videoListener

    //获取当前媒体视图
    fun getMediaView(): View? = nativeAdData.view

    fun getADParam(): ADParam = adParam

    fun setAdLogo(logo: Bitmap) {
        nativeAdData.image = logo
    }

    fun setIconBitmapUrl(url: String) {
        nativeAdData.store = url

    }

    fun setData(data: Any) {
        nativeAdData.extra = data
    }

    /**
     * The title is written into the content's callToAction field.
     */
    fun setTittle(title: String){
        nativeAdData.callToAction = title

    }

    fun setDesc(desc: String) {
        nativeAdData.advertiser = desc
    }

    fun setButtonText(text: String) {
        nativeAdData.subtitle = text
    }

    fun setImageList(list: List<String>) {
        nativeAdData.addKeywords(list)
    }

    fun setRegisterListener(registerListener: (ViewGroup, List<View>, FrameLayout.LayoutParams) -> Unit){
        // Adapts the Kotlin function to the content's group registrar, passing parent, item views
        // and media layout params through unchanged.
        nativeAdData.setGroupRegistrar { parent, adItemViewList, mediaLayoutParams -> registerListener.invoke(parent,adItemViewList,mediaLayoutParams) }
    }

    /**
     * Registers the ad views against the view of the ad container handed over by the ad content.
     */
    fun setRegisterViewListener(registerViewListener: (View, List<View>, FrameLayout.LayoutParams) -> Unit){
        // Unwraps the container's view before invoking, so the caller receives a plain View rather
        // than the container object.
        nativeAdData.setFrameRegistrar { adContainer, adItemViewList, mediaLayoutParams ->
            registerViewListener.invoke(adContainer.view,adItemViewList,mediaLayoutParams)
        }
    }

    fun setMediaView(mediaView: View) {
        nativeAdData.view = mediaView
    }

    fun onVideoLoad(){
        // The safe call makes this a no-op when the content has no video listener.
        mediaListener?.onVideoLoad()
    }

    fun onVideoError(errorCode:Int, errorMsg:String){
        mediaListener?.onVideoError(errorCode, errorMsg)
    }

    fun onVideoAdStartPlay(){
        mediaListener?.onVideoAdStartPlay()
    }

    fun onVideoAdPaused() {
        mediaListener?.onVideoAdPaused()
    }

    fun onVideoAdContinuePlay(){
        mediaListener?.onVideoAdContinuePlay()
    }

    fun onVideoAdComplete(){
        mediaListener?.onVideoAdComplete()
    }

    /**
     * The render type is stored in the content's title field; the companion constants are the
     * values meant for it.
     */
    fun setRenderType(type: String) {
        nativeAdData.title = type
    }

    fun getBigBitmap(): Bitmap {
        return nativeAdData.bigBitmap
    }

    companion object{
        @JvmStatic
        val Ad_Render_Type_SignleImg: String = XorDecoder.decode(byteArrayOf(), 228)
        @JvmStatic
        val Ad_Render_Type_Model: String = StringDecoder.decode(byteArrayOf(), 231)
    }

}
