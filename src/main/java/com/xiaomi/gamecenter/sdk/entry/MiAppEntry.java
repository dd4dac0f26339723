package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

/** The game's identity as sent with a request or handed to a screen. */
public class MiAppEntry implements Serializable {
    private final String appId;
    private final String uid;

    public MiAppEntry(MiAppInfo appInfo) {
        appId = appInfo.getAppId();
        MiAccountInfo account = appInfo.getAccount();
        uid = account == null ? "" : account.getUid();
    }

    public String getAppId() {
        return appId;
    }

    public String getUid() {
        return uid;
    }
}
