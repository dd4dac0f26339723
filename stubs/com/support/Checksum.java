package com.support;

import com.sdk.core.SdkCore;

/** Stand-in for the outside SDK's config reader: the value of a key of the config its server sent. */
public final class Checksum {
    private Checksum() {
    }

    public static String getConfigValue(String key) {
        return SdkCore.getConfigValue(key);
    }
}
