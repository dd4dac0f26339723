package com.xiaomi.gamecenter.sdk;

/** The game's side of a payment: 0 when paid, else the failure code. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
