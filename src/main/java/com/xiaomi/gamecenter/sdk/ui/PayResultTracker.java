/*
 * Has the same shape as the stats callback but counts under its own numbers. A success logs 3083
 * and forwards the order id, and an error logs 3085 for code 185 or 3084 otherwise, then forwards
 * code and message to the activity's failure handler.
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
 * 支付结果回调
 */
public class PayResultTracker implements PayResultCallback {
    public final PayListActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayResultTracker(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event is recorded first, and then the order id goes to the activity's success
        // handler unchanged.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 70)).build());
        PayListActivity.onPaySucceeded(activity, orderId);
    }

    @Override
    public void onError(int error, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only code 185 is singled out. For example, 185 logs 3085, while -1 or 6000 both log
        // 3084.
        if (error == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder2.decode(new byte[]{}, 164)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(StringDecoder2.decode(new byte[]{}, 120)).build());
        }
        // The counter choice never alters what the activity receives; the raw code and message are
        // forwarded.
        PayListActivity.onPayFailed(activity, error, msg);
    }
}
