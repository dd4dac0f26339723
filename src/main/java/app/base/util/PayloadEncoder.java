package app.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Makes a payload safe to carry in a page address. */
public class PayloadEncoder {
    public static String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
