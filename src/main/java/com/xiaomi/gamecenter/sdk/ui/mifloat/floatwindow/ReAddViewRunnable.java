/*
 * Detaches the float view from the manager's container and adds it back, sized from the manager's
 * floatRect. It then restores the stored float position and reschedules message 1008 on the
 * manager's handler after 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;

public class ReAddViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ReAddViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removal comes first because adding a view that still has a parent throws
        // IllegalStateException.
        MiFloatManager.getContainer(this.manager).removeView(MiFloatManager.getFloatView(this.manager));
        // ViewGroup.LayoutParams takes (width, height), so the width comes from floatRect.left and
        // the height from floatRect.top.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.manager.floatRect.left, this.manager.floatRect.top);
        // This only logs an error when a parent remains; it does not stop the add below.
        if (MiFloatManager.getFloatView(this.manager).getParent() != null) {
            Logger.e(MiFloatManager.getTag(), XorDecoder.decodeXor(new byte[]{}, 8));
        }
        MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getFloatView(this.manager), lp);
        MiFloatManager.getFloatView(this.manager).setPosition(MiFloatManager.getFloatPosition(this.manager));
        // Removing before sending keeps at most one pending 1008 message, so each run restarts the
        // 500 ms delay instead of queueing another.
        MiFloatManager.getHandler(this.manager).removeMessages(1008);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1008, 500);
    }
}
