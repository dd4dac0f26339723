/*
 * Ends a payment screen once real-name verification finishes, whichever way it went. Both outcomes
 * drop the call record keyed by the activity's call id and pass a decoded result string with the
 * stored request code to the payment callback when one exists. They then close the activity with
 * no transition, and the two paths differ only in that string.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;
import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

/**
 * 实名认证完成后监听
 */
public class PayRealNameCallback implements OnRealNameVerifyProcessListener {
    public final PayListActivity activity;
    public final PayCallback payCallback;
    public final int requestCode;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayRealNameCallback(PayListActivity activity, PayCallback payCallback, int requestCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The call record is removed before the callback runs, so it is already gone by the time
        // the callback sees the result.
        CallModel.remove(PayListActivity.getCallId(activity));
        // A null payment callback is tolerated, and the activity still finishes.
        if (payCallback != null) {
            payCallback.onResult(requestCode, StringDecoder.decode(new byte[]{}, 83));
        }
        activity.finish();
        // Passing 0 for both the enter and exit animations closes the screen with no visible
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(activity));
        if (payCallback != null) {
            payCallback.onResult(requestCode, StringDecoder2.decode(new byte[]{}, 13));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    /**
     * No progress indicator is managed by this listener, so this hook has no body.
     */
    @Override
    public void closeProgress() {

    }
}
