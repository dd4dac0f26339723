package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts an identifier for the game centre's server: AES keyed by the digest of the app's id, in Base64. */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String encrypt(String text) {
        try {
            String appId = MiCommplatform.appInfo == null ? "" : MiCommplatform.appInfo.getAppId();
            byte[] key = MessageDigest.getInstance("MD5").digest(appId.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
