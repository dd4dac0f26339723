/*
 * Keeps tracking events in a local SQLite table, with each event's extra data stored as an
 * encrypted blob, and reads them back in size-bounded batches. New events go through saveRecord,
 * which posts an EventUploadTask to BackgroundWorker, while insertRecordFor gives outside code
 * access to the private insertRecord. queryRecords returns parsed JSON objects together with their
 * row ids, and deleteRecords removes those ids and sets the TrackGate pause state from the rows
 * that remain. insertRecord and deleteRecords both lock on the shared helper, so a count taken
 * inside either one cannot interleave with the other.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.TrackGate;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class EventDatabase {
    private static EventDatabase instance;
    private static final String TAG = XorDecoder.decodeXor(new byte[]{}, 78);
    private static final String TABLE_NAME = StringDecoder.decode(new byte[]{}, 249);
    private static final int MAX_CACHE_SIZE = 300;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * queryRecords stops adding rows once the summed length of decrypted text reaches 307200, so
     * this counts characters, not stored bytes.
     */
    private static final int MAX_BATCH_BYTES = 300 * 1024;
    /**
     * insertRecord applies this limit to the encrypted payload and drops any entry over 204800
     * bytes; an entry of exactly 204800 bytes is stored.
     */
    private static final int MAX_ENTRY_BYTES = 200 * 1024;
    private static final boolean DEBUG = false;

    /**
     * Also serves as the monitor for insertRecord and deleteRecords.
     */
    private DatabaseHelper helper;

    /**
     * The context comes from AppContextProvider, not from the argument passed to init.
     * scheduleLoad only posts a task, so the cleanup may run after the constructor has returned.
     */
    private EventDatabase() {
        Context context = AppContextProvider.getContext();
        helper = new DatabaseHelper(context);
        scheduleLoad();
    }

    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.helper;
    }

    /**
     * Shared by every instance and registered from init.
     */
    private static BroadcastReceiver receiver = new ActionDispatcher();

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 17));
        filter.addAction(StringDecoder.decode(new byte[]{}, 135));
        context.registerReceiver(receiver, filter);
    }

    /**
     * The null where clause deletes every row. Failures are printed and swallowed, so callers
     * cannot tell whether the table was emptied.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(XorDecoder.decodeXor(new byte[]{}, 53), null, null);
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 34), XorDecoder.decodeXor(new byte[]{}, 146));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every row in the table. Unlike most methods here it does not catch exceptions, so
     * database errors reach the caller.
     */
    public long getCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, XorDecoder.decodeXor(new byte[]{}, 203));
    }

    /**
     * On schema version 1, onCreate runs the create statement only when the database file does not
     * yet exist. Because onUpgrade is empty, raising the version would leave the existing table
     * unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        private static final String TABLE_NAME = null;
        public static final String COLUMN_1 = null;
        public static final String COLUMN_2 = null;
        public static final String COLUMN_3 = null;
        public static final String COLUMN_4 = null;
        public static final String COLUMN_5 = null;
        public static final String COLUMN_6 = null;
        public static final String COLUMN_7 = null;
        public static final String COLUMN_8 = null;
        public static final String COLUMN_9 = null;

        public DatabaseHelper(Context context) {
            super(context, XorDecoder.decodeXor(new byte[]{}, 142), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createTable = XorDecoder.decodeXor(new byte[]{}, 172);
            db.execSQL(createTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * The lazy path calls init, which also registers the broadcast receiver.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContextProvider.getContext());
        }
        return instance;
    }

    public static void insertRecordFor(EventDatabase eventDatabase, Event event) {
        eventDatabase.insertRecord(event);
    }

    /**
     * Rejects invalid events and oversized payloads without inserting anything. On a successful
     * insert it may record the last event time and then unpauses TrackGate, so the gate is open
     * whenever a row was just added.
     */
    private void insertRecord(Event event) {
        synchronized (helper) {
            if (!event.isValid()) {
                Logger.warn(XorDecoder.decodeXor(new byte[]{}, 206),
                    XorDecoder.decodeXor(new byte[]{}, 53) + event.getEventName());
                return;
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(XorDecoder.decodeXor(new byte[]{}, 232), event.getAppId());
            cv.put(StringDecoder.decode(new byte[]{}, 144), AppContextProvider.getContext().getPackageName());
            cv.put(XorDecoder.decodeXor(new byte[]{}, 13), event.getEventName());
            cv.put(StringDecoder.decode(new byte[]{}, 31), event.getStatus());
            cv.put(XorDecoder.decodeXor(new byte[]{}, 209), System.currentTimeMillis());

            // Encryption happens before the size check, so MAX_ENTRY_BYTES is compared against the
            // ciphertext length, not the JSON text.
            byte[] encrypted = encrypt(event.getExtra().toString());
            if (encrypted.length > MAX_ENTRY_BYTES) {
                Logger.error(XorDecoder.decodeXor(new byte[]{}, 240), XorDecoder.decodeXor(new byte[]{}, 31));
                return;
            }
            cv.put(XorDecoder.decodeXor(new byte[]{}, 192), encrypted);
            long rowId = db.insert(StringDecoder.decode(new byte[]{}, 10), null, cv);
            Logger.debug(StringDecoder.decode(new byte[]{}, 151),
                StringDecoder.decode(new byte[]{}, 59) + rowId);
            // SQLiteDatabase.insert returns -1 on failure, and in that case the side effects below
            // are skipped.
            if (rowId != -1) {
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 112),
                        XorDecoder.decodeXor(new byte[]{}, 207) + getCount());
                }
                long now = System.currentTimeMillis();
                if (XorDecoder.decodeXor(new byte[]{}, 241).equals(event.getEventName())) {
                    AppInfo.setLastEventTime(now);
                }
                TrackGate.setPaused(false);
            }
        }
    }

    /**
     * Double-checked locking means only the first caller builds the instance, even when several
     * threads race.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        // This runs on every init call, including calls where the instance already exists.
        registerReceiver(context);
    }

    /**
     * The synchronized lock only covers posting the task. The actual write happens later on the
     * background worker.
     */
    public synchronized void saveRecord(Event event) {
        BackgroundWorker.post(new EventUploadTask(this, event));
    }

    /**
     * Returns null in several cases: the table is empty, the first row's count column exceeds
     * limit, a row fails to parse, or a query error occurs. Otherwise it returns the rows read, in
     * the query's sort order, together with their ids.
     */
    public QueryResult queryRecords(int limit) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode(new byte[]{}, 184), null, null, null, null, null,
                XorDecoder.decodeXor(new byte[]{}, 152));
            int colExtra = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 185));
            int colEventId = cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 102));
            cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 83));
            cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 63));
            int colCount = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 155));
            int colData = cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 146));
            int colTimestamp = cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 237));

            JSONArray result = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean isFirst = true;
            int totalBytes = 0;
            int totalCount = 0;

            while (cursor.moveToNext()) {
                long extra = cursor.getLong(colExtra);
                cursor.getLong(colTimestamp);
                cursor.getString(colEventId);
                byte[] encrypted = cursor.getBlob(colData);
                String data = encrypted != null ? decrypt(encrypted) : null;

                // Only the first row decides whether this batch may be read at all
                if (isFirst) {
                    isFirst = false;
                    int expectedCount = cursor.getInt(colCount);
                    if (expectedCount > limit) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 125),
                            StringDecoder.decode(new byte[]{}, 59) + limit
                                + XorDecoder.decodeXor(new byte[]{}, 13) + expectedCount);
                        return null;
                    }
                }

                // A payload that is not valid JSON throws JSONException. The outer catch handles
                // it, so the whole batch returns null, not just the bad row being skipped.
                JSONObject jsonObject = new JSONObject(data);
                try {
                    result.put(jsonObject);
                    ids.add(extra);
                    totalCount++;
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 209),
                        XorDecoder.decodeXor(new byte[]{}, 112), e);
                }

                // The row that crosses the limit is still included. For example, two rows of
                // 200000 characters give 400000, which is at least 307200, so the loop breaks with
                // both rows in the batch.
                totalBytes += data.length();
                if (totalBytes >= MAX_BATCH_BYTES) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 152),
                        StringDecoder.decode(new byte[]{}, 69) + totalBytes);
                    break;
                }
            }

            // With no ids collected the method returns null, not an empty QueryResult.
            if (ids.size() > 0) {
                // isAfterLast is true only when moveToNext ran past the final row, meaning the
                // loop ended without the size break. After a break the cursor still sits on the
                // last included row, so the flag comes from that row's count column.
                boolean hasAfterLast = cursor.isAfterLast();
                if (hasAfterLast) {
                    Logger.debug(XorDecoder.decodeXor(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 203));
                } else {
                    int expectedCount = cursor.getInt(colCount);
                    hasAfterLast = expectedCount > limit;
                }

                return new QueryResult(result, totalCount, ids, hasAfterLast);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 191),
                XorDecoder.decodeXor(new byte[]{}, 25), e);
            clearAll();
            return null;
        } catch (Exception e) {
            Logger.debug(XorDecoder.decodeXor(new byte[]{}, 249), "", e);
            return null;
        } finally {
            // Runs on every path, including the early return for an over-limit first row.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * An empty or null list returns 0 without touching the database, and any exception also
     * returns 0.
     */
    public int deleteRecords(ArrayList<Long> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        synchronized (helper) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // This is only an initial capacity taken from the first id's length. For example,
                // three 5-digit ids give (5+1)*3+16 = 34 characters, and the builder still grows
                // if later ids are longer.
                int estimatedCapacity = (list.get(0).toString().length() + 1) * list.size() + 16;
                StringBuilder sb = new StringBuilder(estimatedCapacity);
                sb.append(XorDecoder.decodeXor(new byte[]{}, 156)).append(StringDecoder.decode(new byte[]{}, 195))
                    .append(list.get(0));
                for (int i = 1; i < list.size(); i++) {
                    sb.append(XorDecoder.decodeXor(new byte[]{}, 65)).append(list.get(i));
                }
                sb.append(StringDecoder.decode(new byte[]{}, 143));
                int deletedCount = db.delete(StringDecoder.decode(new byte[]{}, 123), sb.toString(), null);
                Logger.debug(StringDecoder.decode(new byte[]{99, 81, 100, 105, 68, 72, 103, 49, 86, 68, 112, 98, 80, 70, 107, 114, 10}, 52),
                    StringDecoder.decode(new byte[]{}, 136) + deletedCount);
                // The count is taken through the singleton while the helper lock is held, so no
                // insert can change it before TrackGate is paused when zero rows remain or
                // unpaused otherwise.
                long remaining = getInstance().getCount();
                TrackGate.setPaused(remaining == 0);
                Logger.debug(StringDecoder.decode(new byte[]{118, 115, 105, 116, 119, 55, 102, 54, 109, 47, 87, 85, 56, 53, 98, 107, 10}, 251),
                    XorDecoder.decodeXor(new byte[]{}, 15) + remaining);
                return deletedCount;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 37),
                    StringDecoder.decode(new byte[]{}, 96) + e);
                return 0;
            }
        }
    }

    /**
     * The key bytes are hex-encoded and the bytes of that hex string are used as the AES key.
     * String.getBytes uses the platform default charset, so decrypt must derive the key the same
     * way and decode with the same charset, or stored rows cannot be read.
     */
    public static byte[] encrypt(String data) {
        String hexKey = DigestUtils.toHexString(KeySource.getKey(), true);
        return AesCipher.encryptBytes(data.getBytes(), hexKey.getBytes());
    }

    /**
     * Mirrors encrypt. queryRecords calls this only for non-null blobs.
     */
    public static String decrypt(byte[] encrypted) {
        byte[] decrypted = AesCipher.decryptBytes(encrypted,
            DigestUtils.toHexString(KeySource.getKey(), true).getBytes());
        return new String(decrypted);
    }

    /**
     * Called from the constructor, so every new instance queues one ExpiredEventCleaner on the
     * background worker.
     */
    public void scheduleLoad() {
        BackgroundWorker.post(new ExpiredEventCleaner(this));
    }
}
