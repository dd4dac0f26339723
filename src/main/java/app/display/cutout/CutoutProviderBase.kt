package app.display.cutout

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect

/**
 * A vendor's notch check: the base knows no notch; each vendor's provider overrides what it can tell.
 */
open class CutoutProviderBase {
    open fun isSupported(context: Context): Boolean = false

    open fun getInsets(context: Context): Rect = Rect()

    /** A notch [size] pixels deep as insets: on the top edge upright, on the left edge lying down. */
    fun insetsFor(context: Context, size: Int): Rect =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Rect(size, 0, 0, 0)
        } else {
            Rect(0, size, 0, 0)
        }
}
