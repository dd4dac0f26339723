/*
 * Opens a page through MiFloatUtils on the activity held by its ExitDialogRunnable host when a
 * dialog button is clicked, and then dismisses the dialog. A PatchProxy check runs first and can
 * replace the whole handler.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatUtils;

import app.codec.text.impl.table.bytes.XorDecoder;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ExitDialogRunnable host;

    public ConfirmDialogClickListener(ExitDialogRunnable exitDialogRunnable) {
        this.host = exitDialogRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The click arguments and their types go to the proxy. When its result isSupported, the
        // handler returns without opening the page or dismissing the dialog.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dialog, Integer.valueOf(which)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE},
                Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The host's activity is read when the click happens, not when the listener is built. The
        // page is opened before the dialog is dismissed.
        MiFloatUtils.openPage(this.host.activity, XorDecoder.decodeXor(new byte[]{}, 53), "");
        dialog.dismiss();
    }
}
