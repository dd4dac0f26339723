/*
 * Runs a purchase through the SDK service connection and reports one result code to an
 * OnPayProcessListener. Unless the ROM name matches one of two values, it first launches an
 * activity in AppInfo.targetPackage and sleeps 500 ms. It then validates the buy info, connects
 * and calls miUniPay. Early failures and the -18008 result reach the listener as -18003, while a 0
 * result triggers success tracking and SDKAccountUtil.onPaySuccess. Once past the PatchProxy
 * check, touch is switched off on the platform instance by the finally block however the payment
 * ends.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class PaymentTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiBuyInfo info;
    public final Activity activity;
    public final OnPayProcessListener listener;

    public PaymentTask(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        this.activity = activity;
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], void.class).isSupported) {
            return;
        }
        // Start the SDK component and give it time to come up, except on the two excluded ROMs
        OSUtils.ROM rom = OSUtils.getRom();
        if (!StringDecoder2.decode(new byte[]{}, 26).equalsIgnoreCase(rom.name()) && !StringDecoder2.decode(new byte[]{}, 168).equalsIgnoreCase(rom.name())) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(AppInfo.targetPackage, StringDecoder.decode(new byte[]{}, 156));
            try {
                intent.setComponent(componentName);
                intent.setAction(StringDecoder2.decode(new byte[]{}, 181));
                activity.startActivity(intent);
                // The fixed pause blocks the thread running this task for half a second. A launch
                // failure or an interrupt is only printed, and payment continues.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MiCommplatform instance = MiCommplatform.getInstance();
        try {
            // Invalid buy info and a failed connect (any non-zero code) end the same way: touch
            // off, the payment-failed hook, then -18003 to the listener.
            if (!info.isValid()) {
                instance.setTouch(false);
                SDKPaymentUtil.onPayFailed();
                listener.finishPayProcess(-18003);
                return;
            }
            if (SDKConnection.connect() != 0) {
                instance.setTouch(false);
                SDKPaymentUtil.onPayFailed();
                listener.finishPayProcess(-18003);
                return;
            }

            int result = SDKConnection.getGameCenterSdk().miUniPay(info, instance.getVersion(), null);

            instance.setTouch(false);
            // -18008 is not forwarded as it is: the platform sends its toast message and the
            // listener still gets -18003.
            if (result == -18008) {
                instance.sendToastMsg();
                SDKPaymentUtil.onPayFailed();
                listener.finishPayProcess(-18003);
                return;
            }
            // When checkUserChanged returns true, this method neither calls the listener nor sends
            // the result log.
            if (!instance.checkUserChanged(activity, result)) {
                // Only 0 counts as success and records events 153 and 3091. Any other code runs
                // the failure hook and is then passed to the listener unchanged.
                if (result == 0) {
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 247)).build());
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3091).eventType(StringDecoder.decode(new byte[]{}, 71)).build());
                    SDKAccountUtil.onPaySuccess(activity);
                } else {
                    SDKPaymentUtil.onPayFailed();
                }
                listener.finishPayProcess(result);
                instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 73) + result);
            }
        } catch (Exception e) {
            instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 178) + e.toString());
            e.printStackTrace();
            // The recovery calls are wrapped again, so an exception thrown by the listener itself
            // cannot escape run().
            try {
                instance.setTouch(false);
                SDKPaymentUtil.onPayFailed();
                listener.finishPayProcess(-18003);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Touch is switched off here too, so it ends off even when the recovery block above
            // throws before reaching its own call.
            instance.setTouch(false);
        }
    }
}
