/*
 * Hashes strings and byte arrays with message digests whose algorithm names and charsets are
 * decoded at call time, and renders the digests as hex text. String inputs first become bytes
 * through encodeString and then go to one of the private digest getters. The hex helpers build two
 * characters per byte through encodeHex. Every call gets a fresh MessageDigest through
 * getMessageDigest, so no digest state is kept between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class DigestUtils {

    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String TAG = StringDecoder.decode(new byte[]{}, 76);

    /**
     * A missing algorithm is rethrown as an unchecked RuntimeException carrying only the original
     * message, so callers need no checked-exception handling.
     */
    public static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestBytes(String str) {
        return digestDefaultBytes(encodeString(str, XorDecoder.decodeXor(new byte[]{}, 248)));
    }

    public static String digestHex(String str) {
        return toHexString(digestBytes(str), /*toLowerCase=*/true);
    }

    public static String digestAltHex(String str) {
        return toHexString(digestAltBytes(str), /*toLowerCase=*/true);
    }

    public static String digestSecondHex(String str) {
        return toHexString(digestSecondBytes(str), /*toLowerCase=*/true);
    }

    public static byte[] digestSecondBytes(String str) {
        return digestThirdBytes(encodeString(str, XorDecoder.decodeXor(new byte[]{}, 143)));
    }

    public static byte[] digestAltBytes(String str) {
        return getSecondMessageDigest().digest(encodeString(str, XorDecoder.decodeXor(new byte[]{}, 170)));
    }

    /**
     * Null or empty input returns an empty string at once instead of hashing zero bytes. Any other
     * string is converted with the platform default charset and passed to digestHexLower.
     */
    public static String hashStringHex(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return digestHexLower(str.getBytes());
    }

    public static String digestHex(byte[] bytes) {
        return toHexString(digestDefaultBytes(bytes), /*toLowerCase=*/true);
    }

    private static MessageDigest getSecondMessageDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 56));
    }

    public static String digestSecondHex(byte[] input) {
        return toHexString(digestThirdBytes(input), true);
    }

    /**
     * Returns an empty string when input is null or when any step throws, because the result
     * starts as "" and is replaced only after formatting succeeds. The exception is logged, not
     * rethrown.
     */
    public static String digestHexLower(byte[] input) {
        String digestBase64 = "";
        try {
            if (input != null) {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 53));
                digest.update(input);
                // Signum 1 makes the digest read as a non-negative number, so a leading byte such
                // as 0x80 gives no negative value or minus sign.
                BigInteger bigInt = new BigInteger(1,
                        digest.digest());
                digestBase64 = String.format(
                        XorDecoder.decodeXor(new byte[]{}, 192), bigInt);
            }
        } catch (Exception exception) {
            Logger.error(XorDecoder.decodeXor(new byte[]{}, 151),
                    XorDecoder.decodeXor(new byte[]{}, 158) + exception);
        }
        return digestBase64.toLowerCase();
    }

    private static MessageDigest getDefaultDigest() {
        return getMessageDigest(XorDecoder.decodeXor(new byte[]{}, 39));
    }

    private static MessageDigest getThirdMessageDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 59));
    }

    public static byte[] digestThirdBytes(byte[] bytes) {
        return getThirdMessageDigest().digest(bytes);
    }

    public static byte[] digestDefaultBytes(byte[] bytes) {
        return getDefaultDigest().digest(bytes);
    }

    public static String toHexString(byte[] bytes, boolean toLowerCase) {
        return new String(encodeHex(bytes, toLowerCase ? HEX_LOWER : HEX_UPPER));
    }

    /**
     * Each input byte becomes two output characters, high nibble first. For byte 0xAB (-85) with
     * lowercase digits, (0xAB & 0xF0) >>> 4 = 10 gives 'a' and 0xAB & 0xF = 11 gives 'b'.
     */
    private static char[] encodeHex(byte[] data, char[] hexDigits) {
        int len = data.length;
        char[] out = new char[len << 1];
        int i = 0;
        for (int j = 0; j < len; j++) {
            int low = i++;
            // The mask is applied before the shift, so the sign extension of a negative byte
            // cannot push the index above 15.
            out[low] = hexDigits[(data[j] & 0xF0) >>> 4];
            i = i + 1;
            out[low + 1] = hexDigits[data[j] & 0xF];
        }
        return out;
    }

    /**
     * Returns null both for a null string and for an unknown charset name, so callers such as
     * digestBytes pass null on to the digest in those cases.
     */
    private static byte[] encodeString(String str, String charset) {
        if (str == null) return null;
        try {
            return str.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
