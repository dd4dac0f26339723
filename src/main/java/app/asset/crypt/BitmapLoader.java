/*
 * Decodes a raw resource into a Bitmap, closing the stream in every path; any Exception while
 * opening or decoding is swallowed, so the caller gets null instead.
 */
package app.asset.crypt;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader {
    public static Bitmap loadBitmap(Resources resources, int resId) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            // A fresh TypedValue only receives the resource's attributes and is discarded after
            // the call.
            inputStream = resources.openRawResource(resId, new TypedValue());
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            // a failed load yields whatever was decoded so far (usually null)
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }
}
