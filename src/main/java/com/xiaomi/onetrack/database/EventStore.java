/*
 * Keeps analytics event records in a local SQLite table and hands them back in batches for upload.
 * One lazily created instance owns a single DatabaseHelper, and the methods that change or scan
 * the table (insert, queryEvents, deleteExpired, deleteByIds, markFailed) synchronize on that
 * helper, so their database work never overlaps within this class. New events are posted to
 * BackgroundThread through enqueue, and the static insertEvent forwards a record to the private
 * insert. queryEvents filters rows through isRetryDue and returns at most 100 of them in a
 * QueryResult. The ids in that result can then be removed with deleteByIds or updated in one
 * transaction with markFailed.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.TrackGate;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.upload.QueryResult;
import com.xiaomi.onetrack.worker.BackgroundThread;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.event2.Event;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.StringDecoder2;

/**
 * All table access goes through dbHelper, which also serves as the lock object for the
 * synchronized sections.
 */
public class EventStore {
    private static final String LOG_TAG = null;

    private static final String LOG_TAG_DB = null;

    private static final int MAX_QUERY_ROWS = 100;

    private static final int MAX_RETRY_DAYS = 7;

    /**
     * 200 * 1024 works out to 204800 bytes.
     */
    private static final int MAX_CACHE_BYTES = 200 * 1024;

    private static final int EXPIRE_SECONDS = 300;

    /**
     * Same number that deleteExpired binds as its selection argument, and the retry count at which
     * isRetryDue stops returning a row.
     */
    private static final int EXPIRED_STATUS = 4;

    /**
     * Created at most once by init; getInstance calls init on first use.
     */
    private static EventStore instance;

    private final DatabaseHelper dbHelper;

    /**
     * The helper only opens the database file on the first getReadableDatabase or
     * getWritableDatabase call, so construction does no disk work itself; the cleanup is queued to
     * run later on the background thread.
     */
    private EventStore() {
        Context context = AppContextProvider.getContext();
        dbHelper = new DatabaseHelper(context);
        postCleanup();
    }

    /**
     * Gives other classes a way to reach the private insert; returns the new row id, or -1 when
     * the record is invalid or the insert fails.
     */
    public static long insertEvent(EventStore eventStore, EventRecord eventRecord) {
        return eventStore.insert(eventRecord);
    }

    /**
     * A null where clause deletes every row in the table. Its only caller, queryEvents, already
     * holds the dbHelper lock. Failures are printed and swallowed.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 174), null, null);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 213));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, so callers must check for null before reading the result.
     */
    public QueryResult queryEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 35), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 253));
                int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 38));
                cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 253));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 19));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 55));
                int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 89));
                int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 211));
                int retryCountIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 239));
                ArrayList events = new ArrayList();
                long currentTimeMillis = System.currentTimeMillis();
                int i = 0;
                // Rows that isRetryDue rejects are skipped and do not count toward the limit, so a
                // scan can pass over many rows to collect a few.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    if (isRetryDue(currentTimeMillis, timestamp, retryCount)) {
                        int id = cursor.getInt(idIndex);
                        String string = cursor.getString(dataIndex);
                        EventRecord eventRecord = new EventRecord();
                        // The stored data column is carried in the record's name field, with its
                        // id, time and retry count alongside.
                        eventRecord.setName(string);
                        eventRecord.setId(id);
                        eventRecord.setTime(timestamp);
                        eventRecord.setRetryCount(retryCount);
                        events.add(eventRecord);
                        i++;
                        // The scan stops once 100 rows are accepted. For example, with 250 due
                        // rows the first 100 are returned and the cursor is left mid-table.
                        if (i >= 100) {
                            break;
                        }
                    }
                }
                // false only when events were collected and rows remain unread
                boolean reachedEnd = true;
                if (events.size() > 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 179) + events.size());
                    // If the 100th accepted row is also the last row, the loop breaks before
                    // moving past it, so reachedEnd is still false and the next query may come
                    // back empty.
                    if (cursor.isAfterLast()) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 255));
                    } else {
                        reachedEnd = false;
                    }
                }
                // i always equals events.size() here, because both grow together.
                return new QueryResult(i, events, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 242), e);
                clearAll();
                return null;
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 15), "", e);
                return null;
            } finally {
                // The cursor is closed on every path, including the early null returns.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs OldRecordCleaner on the background thread, so the caller, including the constructor,
     * does not wait for it.
     */
    public void postCleanup() {
        BackgroundThread.post(new OldRecordCleaner(this));
    }

    /**
     * Counts matching rows first and issues the delete only when there is at least one. Any
     * failure is logged as a warning, and the cursor is closed in the finally block.
     */
    public void deleteExpired() {
        Cursor cursor = null;
        synchronized (dbHelper) {
            try {
                try {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    String selection = StringDecoder.decode(new byte[]{}, 253);
                    // The status value is passed as the bound argument string "4" rather than
                    // being placed into the SQL text.
                    String[] selectionArgs = {Long.toString(4)};
                    cursor = writableDatabase.query(StringDecoder.decode(new byte[]{}, 73), new String[0], selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 246));
                    if (cursor.getCount() != 0) {
                        int delete = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 104), selection, selectionArgs);
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 89) + delete);
                    }
                    if (Logger.debugEnabled) {
                        // The row count is only queried when debug logging is on, which avoids an
                        // extra COUNT query in normal runs.
                        Logger.debug(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 117) + getEventCount());
                    }
                } catch (Exception e) {
                    Logger.warn(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 137) + e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries runs a COUNT over the table. This method takes no lock itself;
     * insert, deleteExpired and deleteByIds call it while already holding the dbHelper lock.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder2.decode(new byte[]{}, 88));
    }

    /**
     * Code that synchronizes on the returned helper shares the same lock as this class's database
     * methods.
     */
    public static DatabaseHelper getHelper(EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * First use creates the store with the application context from AppContextProvider.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            init(AppContextProvider.getContext());
        }
        return instance;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls construct only one
     * store. The context argument is not passed on, because the constructor fetches its own
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Returns right away. If posting the task throws, the error is logged and the event is not
     * stored, and the caller is not told.
     */
    public void enqueue(Event event) {
        try {
            BackgroundThread.post(new EnqueueTask(this, event));
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 222) + t.getMessage());
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 on a database error, and also
     * returns -1 for an invalid record or any thrown error.
     */
    private long insert(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected before the database is opened.
                if (!eventRecord.isValid()) {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 82) + eventRecord.getValue());
                    return -1L;
                }
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDecoder2.decode(new byte[]{}, 172), eventRecord.getLabel());
                // Each row records the host app's package name along with the event fields.
                contentValues.put(StringDecoder2.decode(new byte[]{}, 131), AppContextProvider.getContext().getPackageName());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 227), eventRecord.getValue());
                contentValues.put(StringDecoder2.decode(new byte[]{}, 162), Long.valueOf(eventRecord.getTime()));
                contentValues.put(StringDecoder2.decode(new byte[]{}, 152), eventRecord.getName());
                long insert = writableDatabase.insert(StringDecoder2.decode(new byte[]{}, 93), null, contentValues);
                Logger.debug(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 54) + insert);
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 32) + getEventCount());
                }
                return insert;
            } catch (Throwable t) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 12) + t.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Returns the number of rows deleted. A null or empty list returns 0 without opening the
     * database, and any exception also yields 0.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids != null) {
                if (ids.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                        // The buffer size is only a starting estimate based on the first id's
                        // digit count. For ids [12345, 7, 89] it is (5+1)*3+16 = 34 characters,
                        // and the builder grows as needed if that is too small.
                        StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16);
                        sb.append(StringDecoder2.decode(new byte[]{}, 80));
                        sb.append(StringDecoder2.decode(new byte[]{}, 246));
                        // The ids are written straight into the where clause as integers, with a
                        // separator between consecutive ids, so no selection arguments are bound.
                        sb.append(ids.get(0));
                        int size = ids.size();
                        for (int i = 1; i < size; i++) {
                            sb.append(StringDecoder.decode(new byte[]{}, 215));
                            sb.append(ids.get(i));
                        }
                        sb.append(StringDecoder.decode(new byte[]{}, 243));
                        int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 194), sb.toString(), null);
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 195) + delete);
                        if (Logger.debugEnabled) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 95) + getEventCount());
                        }
                        return delete;
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 185) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Null or empty input does nothing, and every error is logged rather than thrown.
     */
    public void markFailed(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null) {
                    if (ids.size() > 0) {
                        StringDecoder2.decode(new byte[]{}, 124);
                        SQLiteDatabase database = null;
                        try {
                            try {
                                database = dbHelper.getWritableDatabase();
                                // All per-id statements share one transaction, so they commit
                                // together or, if any statement throws, none of them do.
                                database.beginTransaction();
                                Iterator<Integer> it = ids.iterator();
                                while (it.hasNext()) {
                                    int id = it.next().intValue();
                                    // One statement is built per id by filling the format string
                                    // with four fixed pieces and the id.
                                    database.execSQL(String.format(StringDecoder.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 234), Integer.valueOf(id)));
                                }
                                // Marking the transaction successful before endTransaction is what
                                // makes it commit rather than roll back.
                                database.setTransactionSuccessful();
                                if (database != null) {
                                    try {
                                        database.endTransaction();
                                        // Closing the database here is not permanent, because the
                                        // next getWritableDatabase call on the helper opens it
                                        // again.
                                        database.close();
                                    } catch (Exception e) {
                                        Logger.error(StringDecoder.decode(new byte[]{42, 78, 3, 108, 2, 107, 31, 112, 2, 79, 46, 64, 33, 70, 35, 81}, 107), StringDecoder2.decode(new byte[]{}, 240) + e.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                // This path ends the transaction without the success mark, so
                                // every update from this call is rolled back.
                                Logger.error(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 209) + e.getMessage());
                                if (database != null) {
                                    try {
                                        database.endTransaction();
                                        database.close();
                                    } catch (Exception closeError) {
                                        Logger.error(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 161) + closeError.getMessage());
                                    }
                                }
                            }
                            return;
                        } catch (Throwable t) {
                            if (database != null) {
                                try {
                                    database.endTransaction();
                                    database.close();
                                } catch (Exception closeError) {
                                    Logger.error(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 48) + closeError.getMessage());
                                }
                            }
                            throw t;
                        }
                    }
                }
            } catch (Throwable t) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 185) + t.getMessage());
            }
        }
    }

    /**
     * A retry count of 0 or less is always due, and 4 or more is never due. For counts 1 to 3, the
     * row is due once the elapsed time reaches TrackGate.getUploadInterval(retryCount - 1); for
     * example, retryCount 2 uses interval index 1. Math.abs treats a clock moved backwards the
     * same as elapsed time.
     */
    public boolean isRetryDue(long now, long timestamp, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount >= 4) {
            return false;
        }
        return Math.abs(now - timestamp) >= TrackGate.getUploadInterval(retryCount - 1);
    }

    /**
     * onCreate runs the stored table definition once, when the database file is first created.
     * Because the version is fixed at 1, onUpgrade is never triggered for a database created at
     * that version.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_RETRY_COUNT = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_CREATE_TIME = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_STATUS = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 93), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(StringDecoder2.decode(new byte[]{}, 121));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

}
