/*
 * Builds and shows a modal confirmation dialog on the given activity when run as a Runnable.
 * Before the dialog appears, touch is switched off on the platform instance. The dialog's content
 * view is inflated from a layout resource looked up by name. Its confirm and cancel buttons get
 * listeners that receive this task, so they can reach the stored dialog and the platform
 * reference.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.codec.text.table.bytes.StringDecoder;

public class ConfirmDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform commplatform;
    public AlertDialog dialog;

    public ConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // When the PatchProxy dispatch reports the call as supported, the whole body below is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], void.class).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 55)), null);
        Button btnCancel = dialogView.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decode(new byte[]{}, 41)));
        Button btnConfirm = dialogView.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decode(new byte[]{}, 122)));
        // The dialog is also kept in a field so the click listeners, which are given this task,
        // can reach it later.
        AlertDialog dialog = this.dialog = builder.create();
        dialog.show();
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout when it is first shown, which would overwrite a view set earlier.
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Neither back press nor an outside touch closes the dialog, so the two buttons are the
        // user's only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        btnConfirm.setOnClickListener(new ConfirmClickListener(this));
        btnCancel.setOnClickListener(new CancelClickListener(this));
    }
}
