/*
 * Turns payment results into stat events and then into the pay list activity's outcome handlers.
 * Each success counts event 3080 and forwards the order id. Each error counts 3082 or 3081 and
 * forwards the code and message unchanged. Tracking always happens before forwarding.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;
import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

/**
 * 支付结果统计回调
 */
public class PayResultStatsCallback implements PayResultCallback {
    public final PayListActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayResultStatsCallback(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The counter is recorded before the activity is told of success, so the event is logged
        // even if that handler ends the screen.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder.decode(new byte[]{}, 104)).build());
        PayListActivity.onPaySucceeded(activity, orderId);
    }

    @Override
    public void onError(int error, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Error 185 gets its own counter so it can be told apart from every other error, which all
        // share one. For example, error 185 logs 3082, while error 200 logs 3081.
        if (error == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder2.decode(new byte[]{}, 146)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder.decode(new byte[]{}, 89)).build());
        }
        // The original code and message are passed through even for 185, so the activity sees the
        // same failure whichever counter was hit.
        PayListActivity.onPayFailed(activity, error, msg);
    }
}
