/*
 * Deletes rows matching one key from a table of the PolicyStore's database, run on whatever thread
 * executes it.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * 以给定参数在数据库中执行删除的任务
 */
public class DeleteEventTask implements Runnable {

    public final PolicyStore store;

    public final String key;

    public DeleteEventTask(PolicyStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // Opens a writable database on each run; any failure is printed and swallowed.
            SQLiteDatabase db = PolicyStore.getDbHelper(this.store).getWritableDatabase();
            String where = StringDecoder.decode(new byte[]{}, 161);
            // The key is passed as the sole selection argument bound into the where clause.
            db.delete(XorDecoder.decodeXor(new byte[]{}, 143), where, new String[]{this.key});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
