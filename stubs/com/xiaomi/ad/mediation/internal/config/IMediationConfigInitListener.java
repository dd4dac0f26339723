package com.xiaomi.ad.mediation.internal.config;

/** Stand-in for the MiMo SDK's start listener. */
public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
