/*
 * Runnable that builds and shows an AlertDialog on the given activity with a title, a message and
 * one positive button. Clicks on that button go to a ConfirmDialogClickListener created with this
 * runnable, which can reach platform and activity through the public final fields.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class ExitDialogRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public final MiCommplatform platform;

    public ExitDialogRunnable(MiCommplatform platform, Activity activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the proxy handles the call, no dialog is built.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 43));
        builder.setMessage(StringDecoder2.decode(new byte[]{}, 212));
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 141), new ConfirmDialogClickListener(this));
        builder.create().show();
    }
}
