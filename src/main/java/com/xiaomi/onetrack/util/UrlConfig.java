package com.xiaomi.onetrack.util;

/** The address of the per-event policy server. */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return UrlProvider.url("/policy");
    }
}
