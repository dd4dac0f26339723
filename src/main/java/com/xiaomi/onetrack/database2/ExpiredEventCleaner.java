/*
 * Deletes stored events older than a cutoff seven days back, then sets a global pause flag from
 * the remaining event count. The whole run holds the database helper's monitor, so it cannot
 * overlap any other code that locks the same helper.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.xiaomi.onetrack.util.Logger;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.StringDecoder2;

public class ExpiredEventCleaner implements Runnable {
    public final EventDatabase store;

    public ExpiredEventCleaner(EventDatabase eventDatabase) {
        this.store = eventDatabase;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventDatabase.getHelper(this.store).getWritableDatabase();
                // Cutoff: start of the day seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are day-of-year, hour, minute and second. The lenient
                // calendar carries a negative day into the previous year, so January 3 at 15:30
                // becomes December 27 at 00:00.
                instance.set(6, instance.get(6) - 7);
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String decode = StringDecoder.decode(new byte[]{}, 154);
                String[] strArr = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query(StringDecoder.decode(new byte[]{}, 240), new String[0], decode, strArr, null, null, StringDecoder2.decode(new byte[]{}, 140));
                // The delete runs only when the query found rows, and it reuses the same selection
                // and cutoff argument.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(StringDecoder2.decode(new byte[]{}, 16), decode, strArr);
                    Logger.info(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 76) + delete);
                }
                long count = EventDatabase.getInstance().getCount();
                // Pausing is turned on when no events remain and off otherwise, and this runs even
                // when nothing was deleted.
                com.xiaomi.onetrack.config.TrackGate.setPaused(count == 0);
                Logger.info(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 183) + count);
            } catch (Exception e2) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 176) + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
