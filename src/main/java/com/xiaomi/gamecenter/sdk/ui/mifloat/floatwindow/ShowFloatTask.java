/*
 * Attaches the shared static float view to the manager's entity at a given position. It detaches
 * the view from any old parent and clears pending handler messages. It then resets the view's
 * look, records page-view events, adds and moves the view, and finally marks the manager as
 * showing and reports the show. HideFloatTask reverses the attach and the showing flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowFloatTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaching first is needed because Android's addView throws IllegalStateException for a
        // view that already has a parent.
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Messages 1003, 1001 and 1012 left from an earlier showing are dropped so they cannot act
        // on the newly attached view.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.getHandler(this.manager).removeMessages(1012);
        MiFloatManager.mFloatView.refreshPadlockState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();

        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder.decode(new byte[]{}, 71))
                .curpageEventName(StringDecoder.decode(new byte[]{}, 151))
                .curpageEventId(StringDecoder2.decode(new byte[]{}, 230))
                .build());

        // A second page-view event is sent only when the entity's context is a NativeActivity.
        if (MiFloatManager.getEntity(this.manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 131))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 6))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 51))
                    .build());
        }

        MiFloatManager.getEntity(this.manager).addView(MiFloatManager.mFloatView);
        // The view is moved only after it is attached, then refreshed; the position is used as
        // given, with no bounds check here.
        MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
        MiFloatManager.refreshFloatView(this.manager);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 249) + this.position);
        // The showing flag and the show report come last, once the view is in place.
        MiFloatManager.setShowing(this.manager, true);
        MiFloatDataReport.reportShow();
    }
}
