/*
 * Closes the dialog kept in the given ConfirmDialogTask and does nothing more; unlike the confirm
 * button, it starts no new login.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** The sign-in-again dialog's cancel button. */
public class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public CancelClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
    }
}
