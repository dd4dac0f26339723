/*
 * Looks up one stored record by key, so the lookup can run on an executor through call.
 * queryRecord queries a table from PolicyStore's database helper with queryKey as the only
 * selection argument and copies the first matching row into a StoredRecord. It computes weight
 * from the parsed JSON payload with PolicyStore.getLimit. Each path closes the cursor. An
 * Exception yields null and any other Throwable is rethrown.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.Decoders.strings.core.impl.XorDecoder;
import app.Decoders.strings.core.impl.StringDecoder;

public class RecordQueryTask implements Callable {
    /**
     * Supplies the database helper and the weight calculation, both through static PolicyStore
     * methods.
     */
    public final PolicyStore store;
    /**
     * Bound as the only selection argument of the query.
     */
    public final String queryKey;

    public RecordQueryTask(PolicyStore store, String queryKey) {
        this.store = store;
        this.queryKey = queryKey;
    }

    /**
     * Returns the first matching row as a record, or null when no row matches or any Exception is
     * thrown.
     */
    public StoredRecord queryRecord() throws Exception {
        Cursor cursor = null; // 游标cursor定义
        StoredRecord queryRecord = null;

        try {
            String tableSelector = XorDecoder.decodeXor(new byte[]{}, 68);
            // A null column list selects every column, so each column index lookup below can find
            // its field.
            cursor = PolicyStore.getDbHelper(store).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 87), null,
                    tableSelector, new String[]{queryKey}, null, null, null);

            int recordKey = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 111));
            int jsonData = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 235));
            int strData = cursor.getColumnIndex(XorDecoder.decodeXor(new byte[]{}, 37));
            int timeData = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 85));

            // Only the first row is read; any further matching rows are ignored.
            if (cursor.moveToNext()) {
                queryRecord = new StoredRecord();
                queryRecord.recordKey = cursor.getString(recordKey);

                String jsonStr = cursor.getString(jsonData);
                // Null or empty JSON text leaves payload null, and weight is then computed from
                // that null payload.
                if (!TextUtils.isEmpty(jsonStr)) {
                    queryRecord.payload = new JSONObject(jsonStr);
                }

                // Must run after payload is parsed, since the limit is read from the payload.
                queryRecord.weight = PolicyStore.getLimit(queryRecord.payload);
                queryRecord.content = cursor.getString(strData);
                queryRecord.timestamp = cursor.getLong(timeData);
            }
        } catch (Exception ex) {
            // Malformed JSON also lands here, so a bad row gives null rather than a partly filled
            // record.
            Logger.log(StringDecoder.decode(new byte[]{}, 53),
                    ex.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger.log(XorDecoder.decodeXor(new byte[]{}, 46),
                            XorDecoder.decodeXor(new byte[]{}, 43));
                }
            }
            return null;
        } catch (Throwable t) {
            // 非Exception的异常：关闭游标后继续抛出
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 34),
                            StringDecoder.decode(new byte[]{}, 163));
                }
            }
            // The cursor is closed first, so Errors still propagate without leaving it open.
            throw t;
        }

        // A row was found: close the cursor before handing back the record.
        if (queryRecord != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 72),
                            StringDecoder.decode(new byte[]{}, 212));
                }
            }
            return queryRecord;
        }

        // No row matched: close the cursor and report null.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e2) {
                Logger.log(StringDecoder.decode(new byte[]{}, 248),
                        XorDecoder.decodeXor(new byte[]{}, 77));
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        // The raw Callable returns Object, which here is a StoredRecord or null.
        return queryRecord();
    }
}
