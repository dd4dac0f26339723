package com.xiaomi.gamecenter.sdk.entry;

import android.util.SparseArray;

import com.xiaomi.gamecenter.sdk.pay.PayCallback;

/** The pay calls under way, each under a number that its screen carries. */
public final class CallModel {
    private static final SparseArray<PayCallback> calls = new SparseArray<>();
    private static int nextId;

    private CallModel() {
    }

    public static synchronized int add(PayCallback callback) {
        calls.put(++nextId, callback);
        return nextId;
    }

    public static synchronized PayCallback get(int callId) {
        return calls.get(callId);
    }

    public static synchronized void remove(int callId) {
        calls.remove(callId);
    }
}
