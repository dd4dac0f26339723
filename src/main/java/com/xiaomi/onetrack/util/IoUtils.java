/*
 * Thin wrappers that forward reading, closing and hex encoding to the app's shared helpers.
 * disconnect adds only a null check, so a finally block can call it whether or not a connection
 * was ever opened.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.DigestUtils;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Stream and connection helpers; reading and closing are the app's own com.xiaomi.ad.common.io.IoUtils. */
public class IoUtils {
    public static byte[] readFully(InputStream inputStream) {
        return com.xiaomi.ad.common.io.IoUtils.readAllBytes(inputStream);
    }

    public static void closeQuietly(Closeable closeable) {
        com.xiaomi.ad.common.io.IoUtils.closeQuietly(closeable);
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static String toHexString(byte[] bytes) {
        return DigestUtils.toHexString(bytes, true);
    }
}
