/*
 * Opens the float menu beside the float ball when run, unless the patch proxy reports the call as
 * supported, in which case it returns at once. It resets the manager's pending handler messages
 * and restores the ball from any half-hidden state. It then works out the menu's margins from the
 * ball's position and the manager's screen rect and adds the background view and the menu to the
 * manager's container. Finally it marks the menu as showing. Any exception is printed and
 * swallowed, so a failure midway can leave only some of these steps done.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuSizeProvider;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;
import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class ShowMenuTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View view;

    public ShowMenuTask(MiFloatManager manager, MiFloatView floatView, View view) {
        this.manager = manager;
        this.floatView = floatView;
        this.view = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Pending messages of these three kinds are dropped before message 1000 is sent anew,
            // so only one of it is queued.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
            int menuWidth = MenuSizeProvider.getInstance().getMenuWidth();
            int menuHeight = MenuSizeProvider.getInstance().getMenuHeight();
            this.floatView.updateStatus();
            this.floatView.stopAnimation();
            int floatX = this.floatView.getFloatX();
            int top = this.floatView.getFloatY();
            // Holds the ball width at first; it stays the left margin when the ball is on the
            // left, so the menu starts one ball-width from the edge.
            int left = this.floatView.getFloatWidth();
            this.floatView.getFloatHeight();
            FloatRect rect = this.manager.screenRect;
            // The rect's left and top are used as the screen's width and height.
            int screenWidth = rect.left;
            int screenHeight = rect.top;
            // Put the menu beside the float view, on the side away from its nearer screen edge
            if ((floatX + left / 2 >= screenWidth / 2) || this.floatView.isOnRight()) {
                // Example: screen width 1080, ball 144, menu 600 gives a left margin of 336, which
                // ends the menu one ball-width before the right edge.
                left = screenWidth - left - menuWidth;
            }
            // Keep the menu inside the screen vertically
            if (screenHeight <= top + menuHeight) {
                // Example: height 1920 and menu 360 with the ball at 1700 moves the top up to
                // 1560.
                top = screenHeight - menuHeight;
            }
            // Detaching the menu first keeps addView from failing when it is still attached to an
            // old parent.
            ViewUtils.removeFromParent(this.view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            params.leftMargin = left;
            params.topMargin = top;
            Logger.d(MiFloatManager.getTag(), u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 246) + left + u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 193) + top);
            // The background view goes in before the menu, so the menu is drawn above it.
            MiFloatManager.getContainer(this.manager).addView(MiFloatManager.getBackgroundView(this.manager));
            MiFloatManager.getContainer(this.manager).addView(this.view, params);
            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.updateStatus();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
