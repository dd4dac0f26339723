package com.xiaomi.gamecenter.sdk.ui;

/** The screens an action can be handed to, by the name of their class. */
public final class MiClassKey {
    public static final String LOGIN = "com.xiaomi.gamecenter.sdk.ui.login.MiLoginActivity";

    private MiClassKey() {
    }
}
