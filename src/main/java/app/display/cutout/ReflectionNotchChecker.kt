/*
 * Reports cutout support by calling a static method reflectively, passing an int flag; both the
 * class and the method are named by decoded constants. If the class or method cannot be found, the
 * result is false. An exception thrown inside the invoked method propagates to the caller.
 */
package app.display.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.codec.text.impl.table.StringDecoder
import app.codec.text.impl.table.bytes.XorDecoder
import java.lang.reflect.InvocationTargetException

class ReflectionNotchChecker : CutoutProviderBase() {
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkFlag(flag: Int): Boolean {
        try {
            val targetClass = Class.forName(StringDecoder.decode(byteArrayOf(), 24))
            val method = targetClass.getMethod(XorDecoder.decode(byteArrayOf(), 133), Int::class.java)
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // there has no effect.
            val result = method.invoke(targetClass, flag)
            // A null or non-Boolean result throws here instead of returning false.
            return result as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isSupported(context: Context): Boolean {
        // The non-short-circuit or always runs both lookups, and it returns true if either flag 32
        // or flag 8 gives true.
        return checkFlag(32) or checkFlag(8)
    }
}
