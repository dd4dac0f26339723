/*
 * Turns touch and animation events from the float view into actions on MiFloatManager: it toggles
 * the menu, brings an edge-hidden ball back, saves a dropped position and arms delayed handler
 * messages. It reads and writes the static float view's status, which it shares with
 * MiFloatManager. Before acting, it removes pending handler messages so stale delayed work cannot
 * undo the new state. onAnimationFinished reuses scheduleAutoHide, so the end of a move animation
 * re-arms the delayed 1003 message.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatSettings;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;
import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void restoreFloat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // An open menu is hidden first, then the status and view are reset and made visible.
        // Pending 1003 and 1001 are dropped so they cannot fire on the restored view.
        if ((MiFloatManager.getMenuView(this.manager) != null) && (MiFloatManager.getMenuView(this.manager).isShown())) {
            this.manager.hideMenu();
        }
        MiFloatManager.resetFloatStatus(this.manager);
        MiFloatManager.restoreFloatView(this.manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void savePosition(int x, int y) {
        if (PatchProxy.proxy(
                new Object[]{
                        Integer.valueOf(x),
                        Integer.valueOf(y)
                },
                this,
                changeQuickRedirect,
                false,
                1257,
                new Class[]{
                        Integer.TYPE,
                        Integer.TYPE
                },
                Void.TYPE).isSupported) {
            return;
        }

        // The coordinates are logged, wrapped in a new MiFloatPosition and persisted through
        // MiFloatSettings with the manager's context.
        Logger.d(MiFloatManager.getTag(), u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 236) + x + u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 237) + y);

        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        MiFloatSettings.savePosition(MiFloatManager.getContext(this.manager), position);
    }

    @Override
    public void showFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only LEFT_HIDE and RIGHT_HIDE lead to a slide-out; any other status just loses the
        // pending 1001 message. The running animation is stopped before the new one starts.
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeft();
            return;
        }
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onFloatClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        MiFloatManager.cancelPendingActions(this.manager);
        // In NORMAL or DISABLE status a click toggles the menu. In any other status, such as
        // LEFT_HIDE, the pending 1002 is replaced by an immediate 1011 on the handler.
        if ((MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL) || (MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE)) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            if ((MiFloatManager.getMenuView(this.manager) != null) && (MiFloatManager.getMenuView(this.manager).isShown())) {
                this.manager.hideMenu();
            } else {
                MiFloatManager.showMenu(this.manager);
            }
        } else {
            MiFloatManager.getHandler(this.manager).removeMessages(1002);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1011);
        }
    }

    @Override
    public void onFloatTouchDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Logger.d(MiFloatManager.getTag(), u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 200));
        MiFloatManager.restoreFloatView(this.manager);
        MiFloatManager.cancelPendingActions(this.manager);
        // The enabled setting is read only when shouldCheckFloat allows it. When it is disabled,
        // the view stops taking clicks and is marked NOTHING_CAN_DO before handleFloatDisabled
        // runs, so onFloatClick's status test treats it as neither NORMAL nor DISABLE.
        if (MiFloatManager.shouldCheckFloat(this.manager)) {
            if (MiFloatSettings.isFloatEnabled(MiFloatManager.getContext(this.manager))) {
                MiFloatManager.handleFloatEnabled(this.manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.handleFloatDisabled(this.manager);
            }
        }
    }

    @Override
    public void scheduleAutoHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Skipped while the menu is shown. Otherwise 1003 is removed and re-posted 3000 ms ahead,
        // so repeated calls leave one pending copy and push its time out: calls at 0 and 2000 ms
        // give one message at 5000 ms.
        if ((MiFloatManager.getMenuView(this.manager) == null) || (!MiFloatManager.getMenuView(this.manager).isShown())) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }

    /** The ball's move to its side is over: it hides there after a while. */
    @Override
    public void onAnimationFinished() {
        scheduleAutoHide();
    }
}
