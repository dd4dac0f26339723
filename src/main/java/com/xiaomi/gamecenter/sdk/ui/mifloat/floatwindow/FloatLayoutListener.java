/*
 * Reacts to screen-layout callbacks by writing into the manager's shared screenSize and driving
 * the manager's handler. onScreenChanged sets only the height, and onSizeChanged sets only the
 * width, so each dimension keeps the value from the last call that wrote it.
 * onConfigurationChanged refreshes the screen info first. Then, only while the float is showing,
 * it clears some pending handler messages, posts new ones based on the padlock state and refreshes
 * the float view.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class FloatLayoutListener implements FloatLayoutCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatLayoutListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onScreenChanged(int nowOrientation) {
        // This is the same patch guard as in the other callbacks, each with its own method id;
        // when a patch handles the call, nothing below runs.
        if (PatchProxy.proxy(new Object[]{new Integer(nowOrientation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 39));
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 227) + nowOrientation);
        int width = ScreenUtils.getScreenWidth(this.context);
        int height = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 122) + width + StringDecoder.decode(new byte[]{}, 191) + height);
        ScreenUtils.isCutoutSafeAreaOpen(this.context);
        ScreenUtils.isVirtualHoleSafeAreaOpen(this.context);
        int virtualBarHeight = ScreenUtils.getVirtualBarHeight(this.context);

        // the virtual bar takes screen height unless it is hidden
        if (!ScreenUtils.isVirtualBarHidden(this.context)) {
            // Example: a screen height of 2400 with a visible 130-pixel bar stores 2270, and with
            // the bar hidden it stores 2400.
            this.manager.screenSize.height = height - virtualBarHeight;
        } else {
            this.manager.screenSize.height = height;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 199) + this.manager.screenSize);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 217));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // This runs before the showing check, so the screen info is updated even when the float is
        // hidden.
        MiFloatManager.updateScreenInfo(this.manager, this.context);
        if (MiFloatManager.isShowing(this.manager)) {
            // removeMessages drops only messages with the given code, so the 1002 posted below
            // survives the 1003 and 1001 removals that follow it.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);

            // The padlock state is refreshed before it is read, so the checks below see the
            // current state; if it is neither open nor closed, no padlock message is posted.
            MiFloatManager.mFloatView.refreshPadlockState();
            if (MiFloatManager.mFloatView.isPadlockOpen()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1009);
            }
            else if (MiFloatManager.mFloatView.isPadlockClosed()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1010);
            }

            MiFloatManager.refreshFloatView(this.manager);
        }
        // This sits outside the showing check, so a refresh the manager asks for still happens
        // while the float is hidden.
        if (MiFloatManager.needsRefresh(this.manager)) MiFloatManager.refresh(this.manager);
    }

    @Override
    public void onSizeChanged(int oldHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldHeight)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 68));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 43) + oldHeight);
        int width = ScreenUtils.getScreenWidth(this.context);
        int height = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 227) + width + StringDecoder.decode(new byte[]{}, 186) + height);
        boolean isOpenCutoutSafeArea = ScreenUtils.isCutoutSafeAreaOpen(this.context);
        boolean isOpenVirtualHoleSafeArea = ScreenUtils.isVirtualHoleSafeAreaOpen(this.context);
        ScreenUtils.isVirtualHoleFullScreen(this.context);
        if (isOpenCutoutSafeArea || isOpenVirtualHoleSafeArea) {
            ScreenUtils.getVirtualBarHeight(this.context);
        }
        ScreenUtils.getOneHandSize(this.context);
        if (MiFloatManager.getEntity(this.manager) != null) {
            Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 158) + MiFloatManager.getEntity(this.manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 132) + MiFloatManager.getEntity(this.manager).getMeasuredWidth());
        }
        // The width falls back to the screen width when there is no entity or its measured width
        // is not positive, as before its first layout. Example: a measured width of 0 on a
        // 1080-wide screen stores 1080, while a measured width of 1040 stores 1040.
        int entityW = 0;
        if (MiFloatManager.getEntity(this.manager) != null) {
            entityW = MiFloatManager.getEntity(this.manager).getMeasuredWidth();
        }
        int newWidth = entityW > 0 ? entityW : width;
        // Only the width is written here, and the height keeps whatever onScreenChanged last
        // stored.
        this.manager.screenSize.width = newWidth;
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 127) + this.manager.screenSize);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 213));
    }
}
