package com.xiaomi.gamecenter.sdk.entry;

/** How a login is asked of the service: the player signs in as usual. */
public enum LoginType {
    NORMAL
}
