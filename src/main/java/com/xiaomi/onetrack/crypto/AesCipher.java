/*
 * Symmetric encryption helpers built on javax.crypto Cipher and SecretKeySpec, with keys given
 * either as raw bytes or as strings whose bytes become the key. Text is encrypted to bytes and
 * then written as Base64 or hex text. Decryption parses that text back to bytes before the cipher
 * runs. A static KeyGenerator set up in the static block supplies random keys. Each method that
 * runs a Cipher catches its own exceptions, logs them and returns null. hashString also reads
 * KeyStoreRsaCipher.placeholder, which initializes that class on first use.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class AesCipher {
    private static final String cipherAlgorithm;
    /**
     * Shared by all callers and set only in the static block; it stays null if the lookup there
     * throws.
     */
    private static KeyGenerator keyGenerator;
    private static final String keyAlgorithm;
    private static final String salt;

    static {
        // Failures are only logged, so the class still loads and the cipher methods stay usable;
        // only generateRandomKey needs this generator.
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 33));
            // Requests 128-bit keys, so each generated key is 16 bytes long.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder2.decode(new byte[]{}, 246)), StringDecoder2.decode(new byte[]{}, 82), e);
        }
        salt = StringDecoder2.decode(new byte[]{}, 191);
        keyAlgorithm = StringDecoder2.decode(new byte[]{}, 189);
        cipherAlgorithm = StringDecoder.decode(new byte[]{}, 60);
    }

    public static byte[] generateRandomKey() {
        // Each call returns fresh random key bytes, which can be passed as the key to encryptBytes
        // or decryptBytes.
        return  keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(byte[] data, byte[] key) {
        try {
            // The key bytes are used as they are, so their length sets the key size, for example
            // 16 bytes for a 128-bit key.
            SecretKeySpec secretKey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 204));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 237));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 151), e);
            // Logs the data and key lengths so a wrong-size key can be told apart from bad data;
            // callers must treat null as failure.
            Logger.error(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 17) + data.length + StringDecoder2.decode(new byte[]{}, 195) + key.length);
            return null;
        }
    }

    // Parses pairs of hex digits into bytes.
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        // An odd-length string loses its last digit because the division rounds down. A non-hex
        // character makes parseInt throw NumberFormatException, which decryptHex does not catch.
        byte[] b = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            // Each byte is the high digit times 16 plus the low digit; for "a1" that is 10*16+1 =
            // 161, stored as the signed byte -95.
            b[i] = (byte) ((Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return b;
    }

    public static String decryptBase64(String data, String key) {
        // Uses the same Base64 flags that encryptToBase64 writes with.
        byte[] decrypted = decryptWithStringKey(Base64.decode(data, 10), key);
        // Rebuilds the text with the platform default charset, as encryptToBytes uses when it
        // turns text into bytes.
        return decrypted != null ? new String(decrypted) : null;
    }

    private static byte[] encryptToBytes(String content, String key) {
        // Both strings are encoded with the platform default charset, so the key's encoded byte
        // length is the key size the cipher sees.
        return encryptBytes(content.getBytes(), key.getBytes());
    }

    public static byte[] encryptBytes(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 89));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 48));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 144)), StringDecoder.decode(new byte[]{}, 0), e);
            return null;
        }
    }

    private static byte[] decryptWithStringKey(byte[] data, String key) {
        try {
            // The key goes through stringToBytes, which passes null through, so a null key fails
            // inside the try and ends in a logged null result.
            byte[] kBytes = stringToBytes(key);
            SecretKeySpec secretKey = new SecretKeySpec(kBytes, StringDecoder2.decode(new byte[]{}, 43));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 35));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder2.decode(new byte[]{}, 94)), StringDecoder.decode(new byte[]{}, 182), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String input) {
        return input != null ? input.getBytes() : null;
    }

    public static String decryptHex(String data, String key) {
        byte[] decrypted = decryptWithStringKey(hexToBytes(data), key);
        return decrypted != null ? new String(decrypted) : null;
    }

    public static String encryptToBase64(String content, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP: a single line using - and _ in place of +
        // and /.
        return Base64.encodeToString(encryptToBytes(content, key), 10);
    }

    public static String encryptToHex(String content, String key) {
        // decryptHex reads hex text back through hexToBytes, two digits per byte.
        return IoUtils.toHexString(encryptToBytes(content, key));
    }

    // Reorders the characters of the input plus the placeholder, then hashes the result.
    public static String hashString(String input) {
        String result = "";
        try {
            // Reading placeholder runs KeyStoreRsaCipher's static initialization on the first
            // call.
            char[] tmp = (input + KeyStoreRsaCipher.placeholder).toCharArray();
            // Swapping whenever tmp[i] < tmp[j] leaves the chars in ascending order. For "cab",
            // the swaps at i=1,j=0 and i=2,j=1 give "acb" and then "abc". So any reordering of the
            // same characters hashes to the same value.
            for (int i = 0; i < tmp.length; i++) {
                for (int j = 0; j < tmp.length - 1; j++) {
                    if (tmp[i] < tmp[j]) {
                        char c = tmp[i];
                        tmp[i] = tmp[j];
                        tmp[j] = c;
                    }
                }
            }
            // On any exception the method returns "" rather than null, and the exception itself is
            // not logged.
            result = DigestUtils.hashStringHex(new String(tmp));
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 162), "" + StringDecoder.decode(new byte[]{}, 65));
        }
        return result;
    }

}
