/*
 * Reports cutout support by asking the package manager whether a system feature, named by a
 * decoded constant, is present.
 */
package app.display.cutout

import android.content.Context
import app.codec.text.impl.table.StringDecoder

class FeatureNotchChecker : CutoutProviderBase() {
    override fun isSupported(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), 244))
    }
}
