/*
 * Stores events as encrypted records, one line per record, in a file per day under the app's files
 * directory, and replays them later. appendRecord writes records, readRecords returns at most the
 * newest 100 from today's file, clearCache deletes files, and flushCache hands a CacheFlushTask to
 * AsyncExecutor. Two volatile flags coordinate flushing: hasCache is raised by writes and
 * non-empty reads and lowered when the cache directory is missing or empty, while sending is
 * raised by flushCache and lowered by the task. The file methods are synchronized on the class,
 * which also serializes use of the shared date format.
 */
package com.xiaomi.onetrack.database2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class EventCacheStore {
    public static final long MODE_NONE = 0x00;
    public static final long MODE_ENABLED = 0x01;
    public static final long MODE_DISABLED = 0x02;
    private static String fileNameFormat = StringDecoder.decode(new byte[0],36);
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the class-synchronized methods
     * below, so those uses never overlap.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(XorDecoder.decodeXor(new byte[0],206));
    private static boolean enabled = false;
    /**
     * Starts true so the first flushCache call in a process looks at the disk even before anything
     * has been written.
     */
    private static volatile boolean hasCache = true;
    private static volatile boolean sending = false;
    private static final String cacheDirName = XorDecoder.decodeXor(new byte[0],133);
    private static final String markerFileName = XorDecoder.decodeXor(new byte[0],154);
    public static final String logTag =XorDecoder.decodeXor(new byte[0],187);
    public static final String fileTag = StringDecoder.decode(new byte[0],151);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void saveEvent(final String event, final String value) {
        appendRecord(event, value);
    }

    /**
     * Each record becomes a JSON object holding the two values. It is encrypted by EventDatabase,
     * text-encoded by KeySource and appended as a single line to today's file, so readRecords can
     * decode the file line by line.
     */
    private static synchronized void appendRecord(String event, String value) {
        String date = dateFormat.format(new Date());
        String filename = String.format(fileNameFormat, date);
        File file = new File(getCacheDir(), filename);
        BufferedWriter writer = null;
        FileWriter fileWriter = null;
        try {
            // The parent directory is created on first use; without it createNewFile would throw
            // and the event would end in the catch below.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    // if parent does not exist,create it
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject object = new JSONObject();
            object.put(XorDecoder.decodeXor(new byte[0],66), event);
            object.put(StringDecoder.decode(new byte[0],16), value);
            byte[] bytes = EventDatabase.encrypt(object.toString());
            fileWriter = new FileWriter(file, true);
            writer = new BufferedWriter(fileWriter);
            writer.write(KeySource.encode(bytes));
            writer.newLine();
            // Set only after the write succeeded, so a failed append does not signal pending data.
            hasCache = true;
        } catch (Exception ex) {
            // Failures are logged and swallowed; the caller gets no sign that the event was
            // dropped.
            Logger.error(XorDecoder.decodeXor(new byte[0],124), StringDecoder.decode(new byte[0],106) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setSending(boolean value) {
        sending = value;
        return value;
    }

    private static String getCacheDir() {
        return AppContextProvider.getContext().getFilesDir().getAbsolutePath() + File.separator + XorDecoder.decodeXor(new byte[0],9);
    }

    public static void setEnabled(boolean enabled) {
        EventCacheStore.enabled = enabled;
    }

    /**
     * True when one particular file in the files directory does not exist; flushCache schedules a
     * flush only in that case.
     */
    public static boolean isMarkerAbsent() {
        return !new File(AppContextProvider.getContext().getFilesDir(), StringDecoder.decode(new byte[0],27)).exists();
    }

    /**
     * A flush needs both no flush in progress and data possibly on disk.
     */
    public static boolean canFlush() {
        return (!sending && hasCache);
    }

    public static void saveEventAsync(final String event, final String value) {
        AsyncExecutor.execute(new SaveEventTask(event, value));
    }

    /**
     * Synchronized so the check and the raising of sending happen together, and two concurrent
     * calls schedule at most one task. sending is raised before execute, so it is already set when
     * the task starts; the task clears it when done. A null callback or a present marker file
     * leaves sending untouched and schedules nothing.
     */
    public static synchronized void flushCache(final EventCallback callback) {
        if (!canFlush()) {
            return;
        }
        if (callback != null && isMarkerAbsent()) {
            sending = true;
            AsyncExecutor.execute(new CacheFlushTask(callback));
        }
    }

    /**
     * Keeps two files in the files directory mutually exclusive: the one matching enabled is
     * created and the other deleted. createNewFile leaves an existing file in place.
     */
    public static void setMarker(boolean enabled) {
        File trueFile = new File(AppContextProvider.getContext().getFilesDir(), StringDecoder.decode(new byte[0],243));
        File falseFile = new File(AppContextProvider.getContext().getFilesDir(), StringDecoder.decode(new byte[0],32));
        try {
            if (enabled) {
                trueFile.createNewFile();
                if (falseFile.exists()) {
                    falseFile.delete();
                }
            } else {
                falseFile.createNewFile();
                if (trueFile.exists()) {
                    trueFile.delete();
                }
            }
        } catch (IOException e) {
            Logger.error(StringDecoder.decode(new byte[0],111), StringDecoder.decode(new byte[0],166) + enabled + StringDecoder.decode(new byte[0],215), e);
        }
    }

    /**
     * With clearAll false, every file except today's is deleted, with names compared ignoring
     * case; with true, all files go. hasCache falls only when the directory is missing or ends up
     * empty, so a kept file for today leaves it set.
     */
    public static synchronized void clearCache(boolean clearAll) {
        try {
            File cacheFile = new File(getCacheDir());
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                hasCache = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String filename = String.format(fileNameFormat, date);
            File[] fileList = cacheFile.listFiles();
            for (int i=0; i<fileList.length; i++) {
                if (fileList[i].isFile()) {
                    if (clearAll || !fileList[i].getName().equalsIgnoreCase(filename)) {
                        // 执行清理
                        fileList[i].delete();
                    }
                }
            }
            // The directory is listed again after deleting, so a file whose delete failed keeps
            // hasCache true.
            if (cacheFile.listFiles().length == 0) {
                hasCache = false;
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[0],136), XorDecoder.decodeXor(new byte[0],26) + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Only today's file is read, so records from earlier days are never returned. A missing file
     * yields null rather than an empty list, which callers must check.
     */
    public static synchronized List<JSONObject> readRecords() {
        String date = dateFormat.format(new Date());
        String filename = String.format(fileNameFormat, date);
        File cacheFile = new File(getCacheDir(), filename);
        if (!cacheFile.exists()) {
            return null;
        }
        List<JSONObject> cacheRecords = new ArrayList<JSONObject>();
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(cacheFile);
            reader = new BufferedReader(fileReader);
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    String str = EventDatabase.decrypt(KeySource.decode(line));
                    cacheRecords.add(new JSONObject(str));
                } catch (Exception ex) {
                    // a line that fails to decrypt or parse is skipped; the rest are still read
                }
            }
        } catch (Exception ex) {
            Logger.error(StringDecoder.decode(new byte[0],33), StringDecoder.decode(new byte[0],233) + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fileReader);
        }

        // keep only the newest 100 records
        if (cacheRecords.size() > 100) {
            // With 250 lines decoded, subList(150, 250) keeps the last 100 in file order, that is
            // the most recently appended. The result is a view over the full list.
            cacheRecords = cacheRecords.subList(cacheRecords.size() - 100, cacheRecords.size());
        }
        // Only raises the flag; an empty result leaves hasCache as it was.
        if (cacheRecords.size() > 0) {
            hasCache = true;
        }
        return cacheRecords;
    }
}
