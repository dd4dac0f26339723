/*
 * Closes the float window through the MiFloatManager singleton, using the context held by the
 * given manager, then releases that singleton. Any throwable is caught and logged with its stack
 * trace instead of leaving run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;

public class CloseFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public CloseFloatTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the patch proxy reports this call as supported, the body below is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // close and release share one try block, so if close throws, release is skipped and only
        // the log line runs.
        try {
            MiFloatManager.getInstance().close(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().release();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 5) + Logger.getStackTraceString(e));
        }
    }
}
