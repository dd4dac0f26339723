package app.asset.crypt;

import android.util.Base64;

/** The asset config's content encoding: Base64. */
public class ContentEncoding {
    /** The bytes, or none when the text is not Base64. */
    public static byte[] decode(String encoded) {
        try {
            return Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
