/*
 * Closes the float menu on the main thread; MiFloatManager.hideMenu posts it through the manager's
 * handler. It detaches the shade and the menu, drops the menu reference, and clears the menu flag.
 * The ball is brought back out whole only if restoreFloat is set. When a float view exists, its
 * status is reset.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class HideMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * True when the ball should come out from its side once the menu is closed.
     */
    public final boolean restoreFloat;

    public HideMenuTask(MiFloatManager manager, boolean restoreFloat) {
        this.manager = manager;
        this.restoreFloat = restoreFloat;
    }

    @Override
    public void run() {
        // When PatchProxy.proxy reports the call as supported, run returns at once and none of the
        // steps below take place.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            ViewUtils.removeFromParent(MiFloatManager.getBackgroundView(this.manager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(this.manager));
            // The reference is dropped so the next showMenu builds a new menu view and does not
            // reuse the detached one.
            MiFloatManager.setMenuView(this.manager, null);
            MiFloatManager.setMenuShowing(this.manager, false);
            if (this.restoreFloat) {
                MiFloatManager.restoreFloatView(this.manager);
            }
            // This check only asks whether the shared float view exists.
            if (MiFloatManager.shouldResetFloat(this.manager)) {
                MiFloatManager.mFloatView.resetStatus();
            }
        } catch (Exception e) {
            // Any exception is logged with its stack trace instead of being thrown, so one failed
            // close does not stop the main-thread queue.
            Logger.e(MiFloatManager.getTag(), u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 240) + Logger.getStackTraceString(e));
        }
    }
}
