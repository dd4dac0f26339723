/*
 * Stream helpers used by FileUtils: drain an InputStream into a byte array, render bytes as
 * lowercase hex, and close resources while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.codec.text.impl.table.bytes.XorDecoder;

public final class IoUtils {
    /**
     * Reads in 8192-byte chunks until read returns zero or less. Returns null if an exception
     * occurs. The input stream is closed in every case, so the caller must not reuse it.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        int bufLength = 8192;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int readLength = 0;
        byte[] buf = new byte[bufLength];
        try {
            do {
                readLength = inputStream.read(buf, 0, bufLength);
                if (readLength > 0) {
                    out.write(buf, 0, readLength);
                } else {
                    return out.toByteArray();
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly((Closeable) inputStream);
            closeQuietly(out);
        }
        return null;
    }

    public static String toHexString(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : buffer) {
            // Masking with 255 maps the signed byte to 0..255, so -1 gives "ff" instead of
            // "ffffffff". Values below 16 give one digit and are prefixed until they are two
            // characters long.
            String tmp = Integer.toHexString(b & 255);
            while (tmp.length() < 2) {
                tmp = XorDecoder.decodeXor(new byte[]{-91}, 149) + tmp;
            }
            builder.append(tmp);
        }
        return builder.toString();
    }

    /**
     * Null is ignored, and any exception thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
