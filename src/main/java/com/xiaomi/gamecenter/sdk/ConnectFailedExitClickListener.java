package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The connect-failed dialog's exit button: without the game centre the game cannot go on, so it closes. */
public class ConnectFailedExitClickListener implements View.OnClickListener {
    public final AntiDialogController controller;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedExitClickListener(AntiDialogController controller, Activity activity, AlertDialog dialog) {
        this.controller = controller;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
