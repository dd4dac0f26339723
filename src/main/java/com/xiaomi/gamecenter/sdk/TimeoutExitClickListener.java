/*
 * Closes the play-time dialog and, when MiAntiSDK has a current activity, finishes it and every
 * activity below it with the same affinity; with no current activity only the dialog closes.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/** The play-time dialog's exit button: the player stops, so the game's activities close. */
public class TimeoutExitClickListener implements View.OnClickListener {
    public final AntiDialogController controller;
    public final AlertDialog dialog;

    public TimeoutExitClickListener(AntiDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Activity activity = MiAntiSDK.getActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
