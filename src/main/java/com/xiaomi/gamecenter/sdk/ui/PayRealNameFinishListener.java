/*
 * Closes the pay list activity when real-name verification finishes and reports the payment as
 * failed with code -1001 in both outcomes. Success and failure differ only in the decoded message
 * passed along with that code.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

/**
 * 实名认证完成后监听
 */
public class PayRealNameFinishListener implements OnRealNameVerifyProcessListener {
    public final PayListActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayRealNameFinishListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished before the failure is reported, so the report runs against an
        // activity that is already closing.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.onPayFailed(activity, -1001
                , StringDecoder2.decode(new byte[]{}, 102));

    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.finish();
        // Same order as on success: close without animation first, then report -1001 with a
        // different message.
        activity.overridePendingTransition(0, 0);
        PayListActivity.onPayFailed(activity, -1001
                , StringDecoder2.decode(new byte[]{}, 24));

    }

    /**
     * Nothing here shows progress, so this hook stays empty.
     */
    @Override
    public void closeProgress() {

    }
}
