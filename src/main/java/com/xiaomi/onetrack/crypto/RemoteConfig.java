/*
 * Obtains a two-value configuration and keeps it both in memory and in app storage. getValues goes
 * through loadConfig, which tries the in-memory copy, then the stored copy decrypted by
 * KeyStoreRsaCipher, and only then fetchConfigFromServer. The server path sends a freshly
 * generated key wrapped by RsaEncryptor, decrypts the reply with that key, and stores the result
 * encrypted so that later loads skip the network. cachedConfig is shared by all three paths
 * through the single instance.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.UrlProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class RemoteConfig {

    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String KEY_NAME_B = StringDecoder.decode(new byte[]{}, 226);
    private static final String KEY_NAME_C = XorDecoder.decodeXor(new byte[]{}, 125);
    private static final String KEY_NAME_D = StringDecoder.decode(new byte[]{}, 17);
    private static final String KEY_NAME_E = XorDecoder.decodeXor(new byte[]{}, 26);
    private JSONObject cachedConfig = null;
    /**
     * The same two-element array is returned from every getValues call and overwritten each time,
     * so callers holding it see later values.
     */
    private String[] cachedValues = new String[2];
    private Context appContext = AppContextProvider.getContext();

    /**
     * The holder class is loaded on the first call, and the single instance is created at that
     * point.
     */
    public static RemoteConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    private void logValues() {
        if (Logger.debugEnabled) {
            if (!TextUtils.isEmpty(cachedValues[0]) && !TextUtils.isEmpty(cachedValues[1])) {
                Logger.debug(XorDecoder.decodeXor(new byte[]{}, 108),
                        StringDecoder.decode(new byte[]{}, 45));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 148),
                        XorDecoder.decodeXor(new byte[]{}, 145));
            }
        }
    }

    /**
     * A config read from storage is cached here, while a server result is cached inside
     * fetchConfigFromServer itself. If both sources give null, the result is null.
     */
    private JSONObject loadConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = readConfigFromStorage();
            if (config != null) {
                this.cachedConfig = config;
            }
        }

        if (config == null) {
            config = fetchConfigFromServer();
        }

        return config;
    }

    private JSONObject readConfigFromStorage() {
        try {
            String config = AppInfo.getRemoteConfig();
            if (TextUtils.isEmpty(config)) {
                return null;
            }
            String decrypted = KeyStoreRsaCipher.decryptWithRsa(appContext, config);
            return new JSONObject(decrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized because it writes the shared cachedValues array. A missing config yields empty
     * strings in both slots, and optString also gives an empty string when a key is absent.
     */
    public synchronized String[] getValues() {
        JSONObject config = loadConfig();
        cachedValues[0] = config != null
                ? config.optString(XorDecoder.decodeXor(new byte[]{}, 23)) : "";
        cachedValues[1] = config != null
                ? config.optString(StringDecoder.decode(new byte[]{}, 120)) : "";
        logValues();
        return cachedValues;
    }

    /**
     * Returns EMPTY_JSON when the feature is disabled and the new config on success. Otherwise it
     * returns the previous cachedConfig, which may be null, so a failed request never clears an
     * earlier value.
     */
    public JSONObject fetchConfigFromServer() {
        try {
            if (SystemInfo.isDisabled(XorDecoder.decodeXor(new byte[]{}, 17))) {
                return EMPTY_JSON;
            }

            // A fresh key is sent encrypted with the public key; the reply is decrypted with it.
            byte[] aesKey = AesCipher.generateRandomKey();
            byte[] rsaEncrypted = RsaEncryptor.rsaEncrypt(aesKey);
            String keyStr = KeySource.encode(rsaEncrypted);

            Map<String, String> postData = new HashMap<>();
            postData.put(XorDecoder.decodeXor(new byte[]{}, 182), keyStr);

            String url = UrlProvider.getInstance().getConfigUrl();
            String response = HttpUtil.postForm(url, postData, true);

            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                // optInt yields 0 when the field is missing, so a response without it is treated
                // like code 0 as long as the data object is present.
                int errorCode = responseJson.optInt(XorDecoder.decodeXor(new byte[]{}, 206));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 98));

                if (errorCode == 0 && data != null) {
                    String encryptedData = data.optString(StringDecoder.decode(new byte[]{}, 209));
                    String encryptionName = data.optString(XorDecoder.decodeXor(new byte[]{}, 83));

                    if (!TextUtils.isEmpty(encryptedData) && !TextUtils.isEmpty(encryptionName)) {
                        byte[] encryptedBytes = KeySource.decode(encryptedData);
                        // The reply payload is decrypted with the aesKey generated earlier in this
                        // same call, so it cannot be decrypted from a different call.
                        byte[] decryptedBytes = AesCipher.decryptBytes(encryptedBytes, aesKey);
                        String decryptedKey = KeySource.encode(decryptedBytes);

                        JSONObject result = new JSONObject();
                        result.put(StringDecoder.decode(new byte[]{}, 25), decryptedKey);
                        result.put(XorDecoder.decodeXor(new byte[]{}, 76), encryptionName);

                        cachedConfig = result;
                        // The stored copy is encrypted through KeyStoreRsaCipher, which matches
                        // the decryption in readConfigFromStorage on the next load.
                        AppInfo.setRemoteConfig(KeyStoreRsaCipher.encryptWithRsa(appContext, result.toString()));
                        AppInfo.setRemoteConfigTime(System.currentTimeMillis());

                        return result;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 113),
                    XorDecoder.decodeXor(new byte[]{}, 207) + e.toString());
        }
        return cachedConfig;
    }

    private RemoteConfig() {
    }

    public static final class SingletonHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private SingletonHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }
}
