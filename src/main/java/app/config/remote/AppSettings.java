package app.config.remote;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AppSettings {
    /** A field that the server sends Base64-encoded, as text; "" when it is not Base64. */
    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
