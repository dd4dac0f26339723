package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.event2.Event;

/** Stores the ping addresses that an event carries, one record each, for the ping queue. */
public class EnqueueTask implements Runnable {
    public final EventStore store;
    public final Event event;

    public EnqueueTask(EventStore store, Event event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof EventBatch && ((EventBatch) event).getEvents() != null) {
            for (EventRecord record : ((EventBatch) event).getEvents()) {
                EventStore.insertEvent(store, record);
            }
        }
    }
}
