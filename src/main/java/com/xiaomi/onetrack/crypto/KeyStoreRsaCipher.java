/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a platform KeyStore
 * under a fixed alias, writing and reading Base64 text. Both public methods are synchronized on
 * the class, load the key store and then call ensureKeyExists. That method creates the pair on
 * first use with a builder chosen by API level: nothing below 18, a Context-based spec up to 22,
 * and a spec built by reflection from 23. Encryption uses the certificate's public key and
 * decryption the private key, so output only decrypts while the same stored pair exists. The class
 * also exposes placeholder, a string built once when the class loads.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class KeyStoreRsaCipher {
    /**
     * Declared before the static block, so its initializer runs first; AesCipher.hashString
     * appends this value.
     */
    public static final String placeholder = createPlaceholder();
    private static final String aliasName;
    private static final String cipherTransform;
    private static final String charsetName;
    private static final String keystoreType;

    static {
        aliasName = StringDecoder.decode(new byte[]{}, 165);
        cipherTransform = StringDecoder2.decode(new byte[]{}, 210);
        keystoreType = StringDecoder2.decode(new byte[]{}, 151);
        charsetName = StringDecoder.decode(new byte[]{}, 237);
    }

    /**
     * Synchronized on the class together with decryptWithRsa, so the two paths cannot both create
     * the key pair at once.
     */
    public static synchronized String encryptWithRsa(Context context, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 60));
        KeyStore ks = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 42));
        // Loading with a null parameter initializes a provider-backed store without reading a
        // stream; entries can be queried only after this call.
        ks.load(null);
        // Must run before the certificate lookup so that a first call finds the newly generated
        // pair.
        ensureKeyExists(context, ks);
        Certificate cert = ks.getCertificate(StringDecoder.decode(new byte[]{}, 207));
        // A missing certificate, as when no pair could be created (for example below API 18),
        // yields null instead of an exception.
        if (cert != null) {
            cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            // Flag 0 is Base64.DEFAULT, which may insert line breaks; decryptWithRsa decodes with
            // the same flag.
            return Base64.encodeToString(cipher.doFinal(key.getBytes(StringDecoder2.decode(new byte[]{}, 33))), 0);

        }
        return null;
    }

    public static synchronized String decryptWithRsa(Context context, String src) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 21));
        KeyStore ks = KeyStore.getInstance(StringDecoder2.decode(new byte[]{}, 144));
        ks.load(null);
        ensureKeyExists(context, ks);
        // The key is read with a null password. Errors from the lookup or the cipher reach the
        // caller, since the method declares throws Exception.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) ks.getKey(StringDecoder2.decode(new byte[]{}, 77), null));
        // The plaintext is decoded with a named charset rather than the platform default.
        return new String(cipher.doFinal(Base64.decode(src, 0)), StringDecoder2.decode(new byte[]{}, 29));
    }

    private static String createPlaceholder() {
        byte[] source = {};
        String result = "";
        try {
            // If the charset lookup fails, the message is logged and the initial result is kept,
            // so class loading does not fail here.
            result = new String(source, StringDecoder2.decode(new byte[]{}, 108));
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 139), ex.getMessage());
        }
        return result;
    }

    // Creates the key pair when the key store has no entry for the alias yet.
    private static void ensureKeyExists(Context context, KeyStore ks) {
        try {
            // Generation runs only when the alias is missing, so an existing pair is reused on
            // later calls.
            if (!ks.containsAlias(StringDecoder.decode(new byte[]{}, 90))) {
                // Below API 18 nothing is generated, and callers later find no certificate or key.
                if (Build.VERSION.SDK_INT < 18) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 23) {
                    generateKeyPairLegacy(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable th) {
        Logger.error(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 121), th);
        }
    }
    @TargetApi(18)
    private static void generateKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until one year later.
        end.add(1, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 170)).setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, 231))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 189));
        kpg.initialize(spec);
        // The returned pair is not used here; the key store provider keeps it under the spec's
        // alias, which is what ensureKeyExists checks.
        kpg.generateKeyPair();
    }

    // Builds the parameter spec and the key pair generator through reflection.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class builderClass = Class.forName(StringDecoder.decode(new byte[]{}, 146));
        if (builderClass != null) {
            // The builder class is looked up by name at run time. Its constructor takes an alias
            // string and an int purpose mask.
            Constructor constructor = builderClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class keyProperties = Class.forName(StringDecoder.decode(new byte[]{}, 93));
            // The two int constants read here are ORed into one mask, so the key carries both
            // purposes.
            int purposeSign = keyProperties.getDeclaredField(StringDecoder.decode(new byte[]{}, 127)).getInt(null);
            int purposeVerify = keyProperties.getDeclaredField(StringDecoder.decode(new byte[]{}, 133)).getInt(null);
            Object builder = constructor.newInstance(new Object[]{StringDecoder2.decode(new byte[]{}, 4), Integer.valueOf(purposeSign | purposeVerify)});
            Object[] args = new Object[1];
            // Each setter gets a String array read from static String fields of the same
            // properties class. The array is wrapped in an Object[] so invoke passes it as one
            // argument instead of spreading it.
            args[0] = new String[]{(String) keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 210)).get(null), (String) keyProperties.getDeclaredField(StringDecoder.decode(new byte[]{}, 72)).get(null)};
            builderClass.getMethod(StringDecoder.decode(new byte[]{}, 233), new Class[]{String[].class}).invoke(builder, args);
            args = new Object[1];
            args[0] = new String[]{(String) keyProperties.getDeclaredField(StringDecoder2.decode(new byte[]{}, 95)).get(null)};
            builderClass.getMethod(StringDecoder.decode(new byte[]{}, 218), new Class[]{String[].class}).invoke(builder, args);
            // The no-argument call on the builder returns the spec, held as Object and later
            // passed as an AlgorithmParameterSpec.
            Object spec = builderClass.getMethod(StringDecoder.decode(new byte[]{}, 147), new Class[0]).invoke(builder, new Object[0]);
            Class keyPairGenClass = Class.forName(StringDecoder.decode(new byte[]{}, 166));
            if (keyPairGenClass != null) {
                // A static two-String factory is invoked with a null receiver, and its result is
                // cast to KeyPairGenerator.
                KeyPairGenerator kpg = (KeyPairGenerator) keyPairGenClass.getMethod(StringDecoder2.decode(new byte[]{}, 206), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 72)});
                // Initialization also goes through reflection; generateKeyPair then stores the new
                // pair as on the legacy path.
                keyPairGenClass.getMethod(StringDecoder.decode(new byte[]{}, 20), new Class[]{AlgorithmParameterSpec.class}).invoke(kpg, new Object[]{spec});
                kpg.generateKeyPair();
            }
        }
    }

}
