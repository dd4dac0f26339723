/*
 * Reports whether a display cutout is present by comparing a value fetched through a reflective
 * lookup method with an expected string, and sizes the cutout inset from a resource dimension.
 * isSupported goes through lookupValue, which returns the supplied default whenever the lookup
 * fails. getInsets uses the resource dimension when it is non-zero and otherwise uses the base
 * class insets.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.strings.PrimaryStringDecoder
import app.strings.SecondaryStringDecoder

/**
 * Defines a [CutoutProviderBase] which decides [isSupported] from a value looked up through reflection.
 */
class KeyValueCutoutProvider : CutoutProviderBase() {

    /**
     * The class name is decoded once, when the provider is constructed, and every lookupValue call
     * reuses it.
     */
    @JvmField
    val lookupClassName: String = PrimaryStringDecoder.decode(byteArrayOf(), 253)

    @SuppressLint("PrivateApi")
    fun lookupValue(key: String, defaultValue: String): String {
        // Every failure, including a null result, yields defaultValue, so this method never throws
        // to its callers.
        return try {
            val clazz = Class.forName(lookupClassName)
            val lookupMethod = clazz.getMethod(
                PrimaryStringDecoder.decode(byteArrayOf(), 53),
                String::class.java,
                String::class.java
            )
            // A null return is turned into an exception so that it reaches the catch blocks below
            // and becomes defaultValue.
            lookupMethod.invoke(clazz, key, defaultValue) as String?
                ?: throw NullPointerException(SecondaryStringDecoder.decode(byteArrayOf(), 249))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            defaultValue
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            defaultValue
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        } catch (t: Throwable) {
            // Errors that are not Exceptions are swallowed without being logged.
            defaultValue
        }
    }

    override fun getInsets(context: Context): Rect {
        var cutoutWidth = 0
        // getIdentifier returns 0 when no resource matches, so the check below treats that case as
        // no cutout.
        val resourceId = context.resources.getIdentifier(
            SecondaryStringDecoder.decode(byteArrayOf(), 141),
            SecondaryStringDecoder.decode(byteArrayOf(), 70),
            PrimaryStringDecoder.decode(byteArrayOf(), 13)
        )
        if (resourceId > 0) {
            cutoutWidth = context.resources.getDimensionPixelSize(resourceId)
        }
        // A zero width, from a missing resource or a zero-sized dimension, falls back to the base
        // class insets.
        return if (cutoutWidth == 0) super.getInsets(context) else insetsFor(context, cutoutWidth)
    }

    /**
     * Returns true only when the looked-up value equals the expected decoded string; when the
     * lookup fails, the default value is compared in the same way.
     */
    override fun isSupported(context: Context): Boolean {
        return lookupValue(
            PrimaryStringDecoder.decode(byteArrayOf(), 132),
            SecondaryStringDecoder.decode(byteArrayOf(), 19)
        ) == SecondaryStringDecoder.decode(byteArrayOf(), 77)
    }
}
