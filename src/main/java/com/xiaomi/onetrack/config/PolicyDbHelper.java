/*
 * Opens and creates the SQLite database that PolicyStore reads and writes. SQLiteOpenHelper calls
 * onCreate once, the first time the database file is opened, and onCreate runs the statement that
 * creates the schema.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class PolicyDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = null;
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade whenever this number is higher than the
     * version recorded in an existing database file.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String KEY_ID = null;
    public static final String KEY_TYPE = null;
    public static final String KEY_DATA = null;
    public static final String KEY_TIME = null;
    public static final String KEY_STATUS = null;
    public static final String KEY_PRIORITY = null;
    public static final String KEY_RETRY = null;
    public static final String KEY_EXTRA = null;

    public PolicyDbHelper(Context context) {
        // The database name comes from the decoder and the cursor factory is null, so SQLite's
        // default cursors are used; nothing is opened until a caller asks for a readable or
        // writable database.
        super(context, StringDecoder.decode(new byte[]{}, 85), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = StringDecoder.decode(new byte[]{}, 107);
        // Runs inside the transaction SQLiteOpenHelper opens for onCreate, so if this statement
        // throws, the schema is not created.
        db.execSQL(sql);
        Log.d(XorDecoder.decodeXor(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 58));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
