/*
 * Shows a long toast with fixed text using the manager's context. Toast.makeText needs a thread
 * with a Looper, such as the main thread, so run must execute on one.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;

public class ShowToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ShowToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Toast.makeText(MiFloatManager.getContext(this.manager), u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 59), Toast.LENGTH_LONG).show();
    }
}
