package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

/**
 * The play-time dialog's report button: the player reports their identity in a real-name check; passed, the
 * lock is lifted, else the dialog comes back.
 */
public class TimeoutReportClickListener implements View.OnClickListener, OnRealNameVerifyProcessListener {
    public final AntiDialogController controller;
    public final AlertDialog dialog;

    public TimeoutReportClickListener(AntiDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        VerifyID.verify(v.getContext(), TimeoutReportClickListener.class.getSimpleName(), 404, this);
    }

    @Override
    public void onSuccess() {
        controller.onTimeoutCanceled();
    }

    @Override
    public void onFailure() {
        controller.onTimeout();
    }

    @Override
    public void closeProgress() {
    }
}
