/*
 * Detects a display cutout and its size by calling methods of a class loaded through the context's
 * class loader, with names decoded at run time. isSupported delegates to isFeatureEnabled, which
 * returns false when the class or method is missing. getInsets reads an enable flag and an int
 * array, and passes the array's second element to insetsFor as the width. When the feature is off
 * or any step fails, getInsets passes 0 to insetsFor instead of using the base insets.
 */
package app.display.cutout

import android.content.Context
import android.graphics.Rect
import app.strings.PrimaryStringDecoder
import app.strings.SecondaryStringDecoder
import java.lang.reflect.InvocationTargetException

/**
 * Defines a [CutoutProviderBase] which reads its support flag and inset size using reflection.
 */
class ReflectiveCutoutProvider : CutoutProviderBase() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isFeatureEnabled(context: Context): Boolean {
        // Only a missing class or method is caught here. Errors from invoke, including the
        // NullPointerException thrown for a null result, reach the caller as the Throws annotation
        // declares.
        try {
            val clazz = context.classLoader.loadClass(SecondaryStringDecoder.decode(byteArrayOf(), 209))
            val supportMethod = clazz.getMethod(PrimaryStringDecoder.decode(byteArrayOf(), 155))
            val result = supportMethod.invoke(clazz) as Boolean?
            return result ?: throw NullPointerException(SecondaryStringDecoder.decode(byteArrayOf(), 101))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return false
    }

    override fun getInsets(context: Context): Rect {
        var cutoutWidth = 0
        try {
            val clazz = context.classLoader.loadClass(PrimaryStringDecoder.decode(byteArrayOf(), 202))
            val isEnabled = clazz.getMethod(PrimaryStringDecoder.decode(byteArrayOf(), 65)).invoke(clazz) as Boolean?
                ?: throw NullPointerException(SecondaryStringDecoder.decode(byteArrayOf(), 215))
            // Both calls run before the enabled check, so a missing size method or a null array
            // leads to the catch blocks even when the flag is false.
            val sizes = clazz.getMethod(SecondaryStringDecoder.decode(byteArrayOf(), 128)).invoke(clazz) as IntArray?
                ?: throw NullPointerException(SecondaryStringDecoder.decode(byteArrayOf(), 33))

            if (isEnabled) {
                // Index 1 is taken as the width. An array shorter than two elements throws, the
                // exception is caught below, and the width stays 0.
                cutoutWidth = Integer.parseInt(sizes[1].toString())
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A width of 0 is still passed to insetsFor rather than falling back to the base class
        // insets.
        return insetsFor(context, cutoutWidth)
    }

    /**
     * Exceptions that invoke raises inside isFeatureEnabled reach callers of isSupported
     * unchanged.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        return this.isFeatureEnabled(context)
    }
}
