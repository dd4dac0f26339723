package com.xiaomi.onetrack.api;

/** Receives each event that the file cache kept, when the cache is flushed. */
public interface EventCallback {
    void onCachedEvent(String event, String value);
}
