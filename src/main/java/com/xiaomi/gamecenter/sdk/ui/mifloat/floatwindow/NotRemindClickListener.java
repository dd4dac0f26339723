/*
 * Handles a click on a dialog button: it writes a false flag to a private preference file and
 * unregisters the manager's sensor listener from the stored sensor manager. It then dismisses the
 * dialog and calls the optional callback. This reverses the registration made by
 * EnableSensorClickListener through the same shared sensor manager and listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;

public class NotRemindClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public NotRemindClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 167), Context.MODE_PRIVATE).edit();
        editor.putBoolean(u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 83), false);
        editor.apply();
        MiFloatManager.getSensorManager(this.manager).unregisterListener(MiFloatManager.getSensorListener(this.manager));
        // Unlike the enable path, the dialog stays up until the preference write and the
        // unregistering have both run.
        this.dialog.dismiss();
        // callback may be null; then no completion is signalled.
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}
