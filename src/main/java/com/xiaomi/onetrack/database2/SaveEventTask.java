package com.xiaomi.onetrack.database2;

/** Appends one event to the file cache in the background. */
public class SaveEventTask implements Runnable {
    public final String event;
    public final String value;

    public SaveEventTask(String event, String value) {
        this.event = event;
        this.value = value;
    }

    @Override
    public void run() {
        EventCacheStore.saveEvent(event, value);
    }
}
