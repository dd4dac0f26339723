package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.AsyncExecutor;

/** Receives the event database's broadcasts and handles each in the background. */
public class ActionDispatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AsyncExecutor.execute(new IntentActionTask(this, intent));
    }
}
