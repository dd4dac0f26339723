package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.app.AlertDialog;

import com.ex.wdxys.mi.R;

/** Tells a player under age about the limit on their spending; they cancel the payment or go on. */
public final class PayLimitNoticeDialog {
    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    private PayLimitNoticeDialog() {
    }

    public static AlertDialog show(Activity activity, OnActionListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.gc_pay_limit_notice)
                .setCancelable(false)
                .setNegativeButton(R.string.gc_cancel, (dialog, which) -> listener.onCancel())
                .setPositiveButton(R.string.gc_confirm, (dialog, which) -> listener.onConfirm())
                .show();
    }
}
