/*
 * Reacts to a broadcast intent by scheduling an upload-manager message and requesting an upload,
 * but only for two specific actions; any other action does nothing.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import app.codec.text.impl.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.StringDecoder2;

import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

public class IntentActionTask implements Runnable {
    public final ActionDispatcher dispatcher;
    public final Intent intent;

    public IntentActionTask(ActionDispatcher actionDispatcher, Intent intent) {
        this.dispatcher = actionDispatcher;
        this.intent = intent;
    }

    @Override // java.lang.Runnable
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{}, 253)) || action.equals(StringDecoder.decode(new byte[]{}, 61))) {
            Logger.info(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 80));
            // The state is 0 when the action equals the string decoded here and 2 for every other
            // action that passed the check above.
            int state = action.equals(StringDecoder.decode(new byte[]{}, 94)) ? 0 : 2;
            UploadManager.getInstance().scheduleMessage(state, false);
            // Both calls run for either matching action, after the message is scheduled.
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
