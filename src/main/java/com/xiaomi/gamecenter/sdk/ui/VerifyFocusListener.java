/*
 * Logs, at error level, each view that gains focus inside the verification activity, and ignores
 * focus loss. The stored activity reference is not used by the handler.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder2;

public class VerifyFocusListener implements View.OnFocusChangeListener {
    public final MiVerifyActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only focus gain is logged, with the view's string form appended to the decoded message.
        if (hasFocus) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 28),StringDecoder2.decode(new byte[]{}, 41) + v);
        }
    }
}
