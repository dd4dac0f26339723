package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The third OAID source: the id provider that the system of some devices holds, queried for its OAID row. */
public class ProviderOaidHelper {
    private static final Uri OAID_URI = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
    private static final String VALUE = "value";

    public String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(OAID_URI, null, null, null, null)) {
            String oaid = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(VALUE)) : null;
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            return "";
        }
    }
}
