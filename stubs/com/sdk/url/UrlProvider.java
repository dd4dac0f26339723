package com.sdk.url;

import com.sdk.core.SdkCore;

/** Stand-in for the outside SDK's page addresses: they come with its remote config. */
public final class UrlProvider {
    public static String getUrl(String key) {
        return SdkCore.getConfigValue(key);
    }
}
