package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/** Hands an action to a screen of the client and its answer back to the caller, once. */
public final class ActionTransferUtils {
    public static final String EXTRA_TRANSFER = "gamecenter.transfer";
    private static final SparseArray<ActionTransfor.Callback> pending = new SparseArray<>();
    private static int nextId;

    private ActionTransferUtils() {
    }

    /** Starts the screen of the key with the action's bundle; newTask starts it in a task of its own. */
    public static void transfer(Context context, String key, ActionTransfor.DataAction action,
                                ActionTransfor.Callback callback, boolean newTask) {
        int id;
        synchronized (pending) {
            id = ++nextId;
            pending.put(id, callback);
        }
        Intent intent = new Intent().setClassName(context, key).putExtras(action.bundle).putExtra(EXTRA_TRANSFER, id);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The screen's answer: goes to the caller that handed it the action, if that one still waits. */
    public static void finish(Activity screen, int resultCode, Bundle result) {
        int id = screen.getIntent().getIntExtra(EXTRA_TRANSFER, 0);
        ActionTransfor.Callback callback;
        synchronized (pending) {
            callback = pending.get(id);
            pending.remove(id);
        }
        if (callback != null) {
            callback.onResult(resultCode, result);
        }
    }
}
