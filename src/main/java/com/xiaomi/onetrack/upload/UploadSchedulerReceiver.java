/*
 * Turns each broadcast into an empty message for the scheduler's handler, so the upload runs
 * wherever that handler processes its messages rather than inside onReceive.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells the ping scheduler to upload again when its broadcast comes. */
public class UploadSchedulerReceiver extends BroadcastReceiver {
    private static final int MSG_UPLOAD = 10;

    public final UploadScheduler scheduler;

    public UploadSchedulerReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the message code is sent; the intent's action and extras are never read.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_UPLOAD);
    }
}
