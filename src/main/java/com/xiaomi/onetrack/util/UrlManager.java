package com.xiaomi.onetrack.util;

/** The address that stored events are uploaded to. */
public class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return UrlProvider.url("/upload");
    }
}
