/*
 * Encrypts bytes with RSA public keys, either a key embedded as an encoded string or one supplied
 * as raw bytes. rsaEncrypt parses the embedded key through decodePublicKey and uses a named cipher
 * provider. rsaEncryptWithKey parses the caller's bytes through parsePublicKey. Both log failures
 * and return null rather than throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class RsaEncryptor {

    public static final String unusedA = null;
    private static final String unusedB = null;
    private static final String unusedC = null;
    private static final String unusedD = null;
    private static final String unusedE = null;

    /**
     * Despite the throws clause, every exception is caught inside, so a failure reaches callers
     * such as RemoteConfig only as a null result.
     */
    public static byte[] rsaEncrypt(byte[] input) throws Exception {
        byte[] encryptedResult = null;
        try {
            RSAPublicKey publicKey = decodePublicKey(StringDecoder.decode(new byte[]{}, 100));
            Cipher cipher = Cipher.getInstance(
                    StringDecoder.decode(new byte[]{}, 225),
                    StringDecoder.decode(new byte[]{}, 117));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedResult = cipher.doFinal(input);
        } catch (Exception e) {
            Logger.error(Logger.tag(XorDecoder.decodeXor(new byte[]{}, 150)),
                    StringDecoder.decode(new byte[]{}, 228), e);
        }
        return encryptedResult;
    }

    /**
     * keyBytes must be an X.509 SubjectPublicKeyInfo encoding, and the cast requires the factory
     * to return an RSA key.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(
                XorDecoder.decodeXor(new byte[]{}, 181));
        return (RSAPublicKey)
                factory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] rsaEncryptWithKey(byte[] keyBytes, byte[] plainData) {
        byte[] returnData = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(keyBytes);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 243));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            returnData = cipher.doFinal(plainData);
        } catch (Exception exception) {
            Logger.error(
                    XorDecoder.decodeXor(new byte[]{}, 77),
                    XorDecoder.decodeXor(new byte[]{}, 203), exception);
        }
        return returnData;
    }

    /**
     * The key factory is requested without a provider on API 28 and above, and with an explicitly
     * named provider below that. In both cases KeySource.decode turns the string into the X.509
     * bytes.
     */
    private static RSAPublicKey decodePublicKey(String data) throws Exception {
        KeyFactory factory;
        if (Build.VERSION.SDK_INT >= 28) {
            factory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 179));
        } else {
            factory = KeyFactory.getInstance(XorDecoder.decodeXor(new byte[]{}, 232),
                    XorDecoder.decodeXor(new byte[]{}, 250));
        }
        return (RSAPublicKey) factory.generatePublic(
                new X509EncodedKeySpec(KeySource.decode(data)));
    }
}
