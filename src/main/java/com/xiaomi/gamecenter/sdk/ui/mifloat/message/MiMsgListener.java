package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

/** Told of the float ball's state and of each message that comes for the player. */
public interface MiMsgListener {
    void onFloatReady();

    void onMessageReceived(MiMsgEntity entity);

    void onFloatDismissed();

    void onFloatPaused();
}
