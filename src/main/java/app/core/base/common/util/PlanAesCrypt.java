package app.core.base.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.core.sdk.config.resource.ResourceSource;

/** Opens the server's encrypted content: Base64 text of AES (ECB, PKCS#5 padding) under the `content_key` setting. */
public class PlanAesCrypt {
    public static String decrypt_standard(String text) throws GeneralSecurityException {
        byte[] key = ResourceSource.get().getString("content_key", "").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
