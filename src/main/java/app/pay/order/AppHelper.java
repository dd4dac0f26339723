/*
 * Static helpers for the payment order flow. They map RequestData into an AppConfig, read an
 * on/off setting, build an upper-cased digest signature over sorted request parameters, read an
 * integer version from a bundled asset, test for the main thread and pick the first non-empty
 * device identifier. The methods share no state and can be called in any order.
 */
package app.pay.order;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.codec.text.impl.table.Decoders;
import app.codec.text.impl.table.Decoders2;
import app.network.model.RequestData;
import app.core.base.common.util.Logger;
import app.asset.crypt.DigestHex;
import app.config.remote.AppSettings;

public class AppHelper {

    public static AppConfig buildConfig(RequestData data) {
        // Null input gives a null config rather than throwing.
        if (data == null) {
            return null;
        }

        AppConfig config = new AppConfig();

        String pathValue = data.getPath();
        String hostValue = data.getHost();
        String queryValue = data.getQuery();

        config.setValue(data.getValue());
        // Empty path and host become 0 and an empty query becomes -1. A non-numeric, non-empty
        // value makes Integer.valueOf throw NumberFormatException out of this method.
        config.setPathId(TextUtils.isEmpty(pathValue) ? 0 : Integer.valueOf(pathValue));
        config.setHostId(TextUtils.isEmpty(hostValue) ? 0 : Integer.valueOf(hostValue));
        config.setLabel(data.getLabel());
        config.setQueryId(TextUtils.isEmpty(queryValue) ? -1 : Integer.valueOf(queryValue));
        config.setKey(Decoders2.decodeXor(new byte[]{}, 21));
        config.setStatus(0);

        return config;
    }

    /**
     * Returns true when the setting is missing or empty, or when its lower-cased value equals a
     * fixed string. Any other value returns false.
     */
    public static boolean checkEnvironment() {
        String pref = Decoders.decodeXor(new byte[]{}, 76);
        String flag = AppSettings.getInstance().getString(pref);
        String payload = Decoders.decodeXor(new byte[]{}, 34) + flag;
        Logger.log(Decoders2.decodeXor(new byte[]{}, 182), payload);
        if (TextUtils.isEmpty(flag)) {
            return true;
        }
        String normalized = flag.toLowerCase();
        if (TextUtils.equals(Decoders2.decodeXor(new byte[]{}, 224), normalized)) {
            return true;
        }
        return false;
    }

    // Sorted non-empty parameters plus a trailing part, hashed and upper-cased
    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        // The TreeMap copy sorts keys in natural String order, so the result does not depend on
        // HashMap iteration order. A null map or a null key throws NullPointerException here.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            String val = entry.getValue();
            // Entries with a null or empty value are dropped, and so is one fixed key whatever its
            // value. For example {b=2, a=1, c=""} contributes a, then b.
            if (val != null && val.length() > 0 && !Decoders2.decodeXor(new byte[]{}, 117).equals(entry.getKey())) {
                buffer.append(entry.getKey()).append(Decoders.decodeXor(new byte[]{}, 179))
                        .append(entry.getValue()).append(Decoders.decodeXor(new byte[]{}, 19));
            }
        }
        // The fixed suffix and the channel are appended even when no parameter was kept, so an
        // empty map still yields a signature.
        buffer.append(Decoders2.decodeXor(new byte[]{}, 236));
        buffer.append(DeviceInfo.getChannel());
        return DigestHex.hexDigestOf(buffer.toString()).toUpperCase();
    }

    public static int readAssetVersion(Context context) {
        int version = 0;
        String path = Decoders.decodeXor(new byte[]{}, 182) + File.separator
                + Decoders.decodeXor(new byte[] {}, 242);
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // The buffer is sized from available() and filled by one read() call, so the whole
            // asset is read in a single step.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String content = new String(buffer, Decoders.decodeXor(new byte[]{}, 195));

            Logger.log(Decoders2.decodeXor(new byte[]{}, 56),
                    Decoders.decodeXor(new byte[]{}, 176) + content);
            // This return still closes the stream in finally but skips the final log line.
            if (TextUtils.isEmpty(content)) {
                return 0;
            }
            // A fixed substring is removed and whitespace trimmed before parsing, so " 12 "
            // becomes 12. A read failure or non-numeric text leaves version at 0.
            version = Integer.valueOf(content.replace(Decoders2.decodeXor(new byte[]{}, 64), "").trim());
        } catch (IOException e) {
            Logger.log(Decoders2.decodeXor(new byte[]{}, 169), Decoders.decodeXor(new byte[]{}, 5) + e);
        } catch (NumberFormatException e) {
            Logger.log(Decoders2.decodeXor(new byte[]{}, 133), Decoders2.decodeXor(new byte[]{}, 142) + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.log(Decoders.decodeXor(new byte[]{}, 252),
                Decoders2.decodeXor(new byte[]{}, 149) + version);
        return version;
    }

    public static boolean isMainThread() {
        // Compares thread ids, so the result is true only on the thread owning the main Looper.
        long mainThreadId = Looper.getMainLooper().getThread().getId();
        long currentThreadId = Thread.currentThread().getId();
        return mainThreadId == currentThreadId;
    }

    /**
     * Tries the cached OAID, then the user id, then the device id, then a stored or new UUID, and
     * returns the first non-empty one. It falls back to "" when all four are empty.
     */
    public static String getDeviceId() {
        String id = DeviceInfo.getCachedOaid();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = DeviceInfo.getUserId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = DeviceInfo.getDeviceId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = DeviceInfo.getOrCreateUuid();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        return "";
    }
}
