package com.xiaomi.gamecenter.sdk.entry;

/** The game as the game centre knows it: its app id, and the account signed in to it. */
public class MiAppInfo {
    /** Version code of the game centre's service, once connected; 0 until known. */
    public static int sServiceVerCode;

    private final String appId;
    private MiAccountInfo account;

    public MiAppInfo(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getAppId() {
        return appId;
    }

    public synchronized void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public synchronized MiAccountInfo getAccount() {
        return account;
    }
}
