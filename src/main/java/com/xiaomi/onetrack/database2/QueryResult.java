package com.xiaomi.onetrack.database2;

import org.json.JSONArray;

import java.util.ArrayList;

/** One upload batch read from the event database: the events, their row ids, and whether it is the last. */
public class QueryResult {
    public final JSONArray data;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public QueryResult(JSONArray data, int count, ArrayList<Long> ids, boolean isLast) {
        this.data = data;
        this.ids = ids;
        this.isLast = isLast;
    }
}
