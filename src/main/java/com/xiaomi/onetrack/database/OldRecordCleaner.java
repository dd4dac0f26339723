/*
 * Runnable that prunes the event store using a cutoff of local midnight seven days before now. It
 * counts matching rows with a query and deletes with the same selection only when that count is
 * non-zero, then logs the deleted count. The whole run holds the lock of the store's helper, so it
 * cannot overlap other code that synchronizes on that object.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import app.codec.text.impl.table.bytes.XorDecoder;
import app.codec.text.impl.table.StringDecoder;

public class OldRecordCleaner implements Runnable {
    public final EventStore helper;

    public OldRecordCleaner(EventStore eventStore) {
        this.helper = eventStore;
    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(this.helper)) {
            Cursor query = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getHelper(this.helper).getWritableDatabase();
                // Midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is DAY_OF_YEAR, and the lenient default calendar rolls a negative day
                // into the previous year: day 3 becomes day -4, which is late December of the
                // prior year. Fields 11 to 14 then zero the hour, minute, second and millisecond.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                instance.set(14, 0);
                long timeInMillis = instance.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 64);
                String[] selectionArgs = new String[]{Long.toString(timeInMillis)};
                query = writableDatabase.query(StringDecoder.decode(new byte[]{}, 218), new String[0], selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 168));
                // Query and delete share selection and selectionArgs, so both use the same cutoff,
                // and the delete is skipped when nothing matches.
                if (query.getCount() != 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 126), XorDecoder.decodeXor(new byte[]{}, 0) + writableDatabase.delete(StringDecoder.decode(new byte[]{}, 155), selection, selectionArgs));
                }
                if (Logger.debugEnabled) {
                    Logger.debug(XorDecoder.decodeXor(new byte[]{}, 40), XorDecoder.decodeXor(new byte[]{}, 236) + this.helper.getEventCount());
                }
            } catch (Exception e) {
                // Any failure, including opening the database, is only logged. The finally block
                // still closes the cursor if the query got that far.
                Logger.warn(XorDecoder.decodeXor(new byte[]{}, 170), XorDecoder.decodeXor(new byte[]{}, 243) + e);
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
    }
}
