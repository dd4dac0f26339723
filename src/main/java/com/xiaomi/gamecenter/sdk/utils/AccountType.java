package com.xiaomi.gamecenter.sdk.utils;

/** The kind of account a player signed in with: the game centre's own. */
public enum AccountType {
    MI
}
