package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** One-way hash of an identifier, so that the identifier itself is never sent: SHA-1 in hex. */
public final class IdHash {
    private IdHash() {
    }

    public static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return MD5.toHex(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
