/*
 * Holds the player whose play time is counted: uid, account type and session are fixed at
 * creation, while the token and adult flag are set later.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The player that the anti-addiction engine counts play time for, and whether they are of age. */
public class UserInfo {
    private final String uid;
    private final String accountType;
    private final String session;
    private String token;
    /**
     * False until setAdult is called, so a new player counts as a minor.
     */
    private boolean adult;

    public UserInfo(String uid, String accountType, String session) {
        this.uid = uid;
        this.accountType = accountType;
        this.session = session;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // Token and session are left out of the text form.
        return "UserInfo{uid=" + uid + ", accountType=" + accountType + ", adult=" + adult + "}";
    }
}
