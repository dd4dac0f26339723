package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game's identity as sent with a request or handed to a screen. */
public class MiAppEntry implements Serializable {
    private final String appId;

    public MiAppEntry(MiAppInfo appInfo) {
        appId = appInfo.getAppId();
    }

    public String getAppId() {
        return appId;
    }
}
