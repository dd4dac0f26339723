/*
 * Runnable that shows one short toast on the stored activity each time it runs.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.decoders.decoders.strings.strings.StringDecoder2;

public class ToastRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], void.class).isSupported) {
            return;
        }
        // Toast.makeText must run on a thread with a Looper, such as the main thread, or it
        // throws.
        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 100), Toast.LENGTH_SHORT).show();
    }
}
