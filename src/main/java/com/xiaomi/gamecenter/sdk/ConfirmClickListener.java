package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** The sign-in-again dialog's confirm button: the player signs in again. */
public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public ConfirmClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
        MiCommplatform.getInstance().miLogin(task.activity, MiCommplatform.sOnLoginProcessListener, null);
    }
}
