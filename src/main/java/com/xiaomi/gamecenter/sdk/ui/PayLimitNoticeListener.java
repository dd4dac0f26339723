/*
 * Reacts to the two buttons of a payment-limit notice dialog for the pay list activity held by the
 * handler. Cancelling reports the payment as failed with code 3106. Confirming resumes payment,
 * but only when the stored tag equals a decoded constant.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;

/**
 * 支付限制提示的回调
 */
public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnActionListener {
    public final PayListActivity.PayLimitHandler noticeCallback;
    public final String tag;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayLimitNoticeListener(PayListActivity.PayLimitHandler noticeCallback, String tag) {
        this.noticeCallback = noticeCallback;
        this.tag = tag;
    }

    @Override
    public void onCancel() {
        // Each callback first asks the patch proxy, and when it reports the call as supported, the
        // local body is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.onPayFailed(noticeCallback.activity, 3106
                , StringDecoder.decode(new byte[]{}, 131));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The comparison is written constant-first, so a null tag just fails the check and confirm
        // does nothing.
        if (StringDecoder.decode(new byte[]{}, 95).equals(tag)) {
            PayListActivity.continuePay(noticeCallback.activity);
        }
    }
}
