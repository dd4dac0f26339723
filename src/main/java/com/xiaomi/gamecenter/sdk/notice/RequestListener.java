package com.xiaomi.gamecenter.sdk.notice;

/** Told how a request for the channel notices ended. */
public abstract class RequestListener {
    public abstract void onSuccess();

    public abstract void onError(String error);
}
