package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;
import java.util.List;

/** The ping records due for upload, and whether the query read them all. */
public class QueryResult {
    public final List<EventRecord> events;
    public final boolean reachedLimit;

    public QueryResult(int count, ArrayList<EventRecord> events, boolean reachedEnd) {
        this.events = events;
        this.reachedLimit = reachedEnd;
    }
}
