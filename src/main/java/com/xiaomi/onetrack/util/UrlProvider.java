package com.xiaomi.onetrack.util;

import app.core.sdk.config.resource.ResourceSource;

/** The analytics servers' addresses, under the {@code track_server_url} setting; this one is the key exchange's. */
public class UrlProvider {
    private static final UrlProvider INSTANCE = new UrlProvider();

    public static UrlProvider getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return url("/key");
    }

    static String url(String path) {
        return ResourceSource.get().getString("track_server_url", "") + path;
    }
}
