/*
 * Hashes bytes, or text as UTF-8, with MD5 and spells the 16-byte digest as 32 lower-case hex
 * digits through toHex.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests in lower-case hex. */
public final class MD5 {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static String md5Hex(byte[] data) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            // Null when the platform has no MD5; md5 also returns null for null text.
            return null;
        }
    }

    public static String md5(String text) {
        return text == null ? null : md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, so byte 0xA7 gives "a7". The mask drops the sign bits
            // that >> copies in for negative bytes.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
