/*
 * Static helpers that check, read and write whole files as strings or byte arrays. writeString
 * appends a decoded suffix to the text and passes the bytes to writeBytes. Both the read and write
 * paths release their stream through IoUtils.closeQuietly. Errors come back as false or null
 * rather than as exceptions.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public final class FileUtils {
    public static final String TAG = XorDecoder.decodeXor(new byte[]{}, 61);

    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean fileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    public static boolean writeString(String content, File file) {
        if (content == null) {
            return false;
        }
        String suffix = StringDecoder.decode(new byte[]{}, 28);
        // The text, with the suffix appended, is encoded in the platform default charset, and
        // readString decodes the same way; null content returns false before any file is opened.
        return writeBytes((content + suffix).getBytes(), file);
    }

    public static String readString(File file) {
        String ret = null;
        if (file == null) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read, so this relies on
            // one call returning the whole file; on IOException the method returns null.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            ret = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return ret;
    }

    public static boolean writeBytes(byte[] buffer, File file) {
        if (buffer == null) {
            return false;
        }
        boolean ret = false;
        FileOutputStream fos = null;
        try {
            // Opening the stream this way truncates any existing file, and ret becomes true only
            // after both write and flush succeed.
            fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.flush();
            ret = true;
        } catch (Exception e) {
            MLog.e(TAG, XorDecoder.decodeXor(new byte[]{}, 144), e);
            // After a failure, the partly written file is deleted so that no truncated content is
            // left behind.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return ret;
    }
}
