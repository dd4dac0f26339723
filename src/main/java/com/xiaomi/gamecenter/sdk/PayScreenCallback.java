/*
 * Receives the outcome of a payment made on the client's own pay screen and passes a code to the
 * game's OnPayProcessListener through SDKPaymentUtil.notifyPayResult; MiCommplatform.miUniPay
 * builds it with the signed-in uid, or an empty string. Both pay outcomes first ask PatchProxy
 * whether another handler takes the call, and return early if so. A failure shows the message,
 * resets the payment and maps the screen's code to one of two results. A success records
 * statistics keyed by the account's type and reports 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;

import app.decoders.decoders.strings.strings.StringDecoder;
import app.decoders.decoders.strings.strings.StringDecoder2;

public class PayScreenCallback implements PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The uid whose account type decides the statistics step on success; empty when no account was
     * signed in.
     */
    public final String accountId;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PayScreenCallback(String accountId, Activity activity, OnPayProcessListener listener) {
        this.accountId = accountId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPayFailed(int code, String message) {
        // When the proxy reports the call supported, its handling replaces this body entirely and
        // the listener is not notified here.
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 315,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }

        VerifyFlagStore.clearFlag(StringDecoder2.decode(new byte[]{}, 216));
        Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 176) + code + StringDecoder.decode(new byte[]{}, 225) + message);
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

        // Resetting before notifying ends the payment before the game hears the result.
        SDKPaymentUtil.resetPayment();
        // Codes 713 and 606 from the screen become -18005, and every other code becomes -18003;
        // for example, 606 yields -18005 and 500 yields -18003.
        int responseCode = (code == 713 || code == 606) ? -18005 : -18003;
        SDKPaymentUtil.notifyPayResult(responseCode, listener);

    }

    @Override
    public void onPaySuccess(String chargeType) {
        if (PatchProxy.proxy(new Object[]{chargeType}, this, changeQuickRedirect, false, 314, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        VerifyFlagStore.clearFlag(StringDecoder.decode(new byte[]{}, 187));
        Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 152) + chargeType);

        // The type recorded for this uid, for example by LoginAccountTask after a service login;
        // null when none was stored, which selects the event without a step.
        AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(accountId);

        if (accountType != null) {
            // The enum's ordinal becomes the step, so reordering AccountType's constants changes
            // what is recorded.
            String step = String.valueOf(accountType.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 177)).step(step).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decode(new byte[]{}, 240)).build());
        }
        SDKAccountUtil.onPaySuccess(activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(StringDecoder2.decode(new byte[]{}, 47)).build());
        // The game hears 0 only after the statistics and SDKAccountUtil.onPaySuccess have run.
        SDKPaymentUtil.notifyPayResult(0, listener);
    }

    /** The pay screen closed after a real-name check: nothing was paid, and the game hears the code. */
    @Override
    public void onResult(int requestCode, String message) {
        // Unlike the two pay outcomes, this skips the patch check, the flag clearing and the
        // payment reset, and passes the request code on unchanged.
        Logger.d(Logger.DEF_TAG, message);
        SDKPaymentUtil.notifyPayResult(requestCode, listener);
    }
}
