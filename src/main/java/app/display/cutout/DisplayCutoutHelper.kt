/*
 * Computes the part of an activity's window that is clear of a display cutout, and reports whether
 * a cutout is present. On API 28 and up it reads the platform DisplayCutout from the decor view's
 * root window insets. On API 26 and 27 it picks a provider by device brand, then asks that
 * provider whether it is supported and for its insets. Below API 26 no inset applies.
 * getSafeDisplayRect starts from the visible display frame and moves each side inward by the
 * chosen inset.
 */
package app.display.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.codec.text.impl.table.StringDecoder
import app.codec.text.impl.table.bytes.XorDecoder
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object DisplayCutoutHelper {
    /**
     * 获取刘海屏安全区域
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeDisplayRect(activity: Activity): Rect {
        // getVisibleFrame returns a fresh Rect, so it can be changed in place below.
        val rect = getVisibleFrame(activity)
        val inset = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getCutoutSafeInsets(activity)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getCheckerInsets(activity)
            else -> Rect()
        }
        // Each side moves inward by its inset. For example, a frame of (0, 0, 1080, 2340) with a
        // top inset of 80 becomes (0, 80, 1080, 2340).
        rect.left += inset.left
        rect.top += inset.top
        rect.right -= inset.right
        rect.bottom -= inset.bottom
        return rect
    }

    /**
     * 设备是否有刘海屏
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        return when {
            // A null cutout counts as no cutout, and that includes the case where the root insets
            // are not yet available.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getDisplayCutout(activity) != null
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> getNotchChecker().isSupported(activity)
            else -> false
        }
    }

    /**
     * 获取刘海屏检测器
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getNotchChecker(): CutoutProviderBase = when (getBrand().uppercase(Locale.ROOT)) {
        // The brand is upper-cased with Locale.ROOT, so the match does not depend on the default
        // locale. Any brand that matches no constant gets a plain CutoutProviderBase.
        XorDecoder.decode(byteArrayOf(), 202) -> ReflectiveCutoutProvider()
        StringDecoder.decode(byteArrayOf(), 18) -> KeyValueCutoutProvider()
        XorDecoder.decode(byteArrayOf(), 106) -> FeatureNotchChecker()
        StringDecoder.decode(byteArrayOf(), 133) -> ReflectionNotchChecker()
        else -> CutoutProviderBase()
    }

    /**
     * 品牌
     */
    fun getBrand(): String = Build.BRAND

    /**
     * 获取刘海屏区域
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getCheckerInsets(activity: Activity): Rect {
        // A new checker is built on every call.
        val checker = getNotchChecker()
        val rect = when {
            // If the checker is not supported, an all-zero Rect is used, so the visible frame
            // stays unchanged.
            checker.isSupported(activity) -> checker.getInsets(activity)
            else -> Rect()
        }
        return rect
    }

    /**
     * 状态栏，导航栏的可见尺寸
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val rect = Rect()
        // This fills the passed Rect in place with the window's visible display frame.
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    /**
     * 获取刘海屏
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        val rootWindowInsets = decorView.rootWindowInsets
        // rootWindowInsets is null while the decor view is not attached, and in that case this
        // returns null.
        val displayCutout = rootWindowInsets?.displayCutout
        return displayCutout
    }

    /**
     * 获取安全区域
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutSafeInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        // The safe insets are distances from each screen edge, so they are stored in Rect fields
        // rather than used as coordinates.
        val rect = if (cutout != null) {
            Rect(
                cutout.safeInsetLeft,
                cutout.safeInsetTop,
                cutout.safeInsetRight,
                cutout.safeInsetBottom
            )
        } else {
            Rect()
        }
        return rect
    }
}
