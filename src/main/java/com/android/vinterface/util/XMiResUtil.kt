/*
 * Exposes values from TemplateIds.timer as static methods, so Java callers can reach them without
 * going through the Kotlin object instance. Each getter forwards to one timer method and returns
 * its result unchanged. Nothing is cached here, so every call reads the value again.
 */
package com.android.vinterface.util

import app.core.TemplateIds
import kotlin.jvm.JvmStatic

object XMiResUtil {
    @JvmStatic
    fun getTemplateContainer() = TemplateIds.timer.templateContainer()

    @JvmStatic
    fun getMiAdLog() = TemplateIds.timer.miAdLog()

    @JvmStatic
    fun getMiTemplateMsg() = TemplateIds.timer.miTemplateMsg()

    /**
     * Each getDownloadBtnView_ getter forwards to the timer method named by the part after the
     * underscore.
     */
    @JvmStatic
    fun getDownloadBtnView_changeProgress() = TemplateIds.timer.changeProgress()

    @JvmStatic
    fun getDownloadBtnView_txtColor() = TemplateIds.timer.txtColor()

    @JvmStatic
    fun getDownloadBtnView_progressBarDrawable() = TemplateIds.timer.progressBarDrawable()

    @JvmStatic
    fun getDownloadBtnView_downloadTxtColor() = TemplateIds.timer.downloadTxtColor()

    @JvmStatic
    fun getDownloadBtnView_defaultBgDrawable() = TemplateIds.timer.defaultBgDrawable()

    @JvmStatic
    fun getDownloadBtnView_closeSize() = TemplateIds.timer.closeSize()

    @JvmStatic
    fun getDownloadBtnView_closeDrawable() = TemplateIds.timer.closeDrawable()

    @JvmStatic
    fun getDownloadBtnView_changeTxtColor() = TemplateIds.timer.changeTxtColor()

    @JvmStatic
    fun getDownloadBtnView() = TemplateIds.timer.downloadBtnView()
}
