package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;

/** Starts a real-name check of the signed-in player on its screen; the listener hears how it ended. */
public final class VerifyID {
    private static final SparseArray<OnRealNameVerifyProcessListener> listeners = new SparseArray<>();
    private static int nextId;

    private VerifyID() {
    }

    public static void verify(Context context, String from, int requestCode, OnRealNameVerifyProcessListener listener) {
        int id;
        synchronized (listeners) {
            id = ++nextId;
            listeners.put(id, listener);
        }
        Intent intent = new Intent(context, MiVerifyActivity.class)
                .putExtra(MiVerifyActivity.EXTRA_CALL, id)
                .putExtra(MiVerifyActivity.EXTRA_FROM, from)
                .putExtra(MiVerifyActivity.EXTRA_REQUEST, requestCode)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands over the listener of a check, once: null when it was taken already. */
    public static OnRealNameVerifyProcessListener take(int id) {
        synchronized (listeners) {
            OnRealNameVerifyProcessListener listener = listeners.get(id);
            listeners.remove(id);
            return listener;
        }
    }
}
