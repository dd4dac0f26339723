package com.xiaomi.gamecenter.sdk.utils;

import java.util.HashMap;
import java.util.Map;

/** The account types of the players signed in on this device, by account id. */
public final class PackgeInfoHelper {
    private static final PackgeInfoHelper sInstance = new PackgeInfoHelper();

    private final Map<String, AccountType> accountTypes = new HashMap<>();

    private PackgeInfoHelper() {
    }

    public static PackgeInfoHelper getInstance() {
        return sInstance;
    }

    public synchronized void setAccountType(String accountId, AccountType type) {
        accountTypes.put(accountId, type);
    }

    public synchronized AccountType getAccountType(String accountId) {
        return accountTypes.get(accountId);
    }
}
