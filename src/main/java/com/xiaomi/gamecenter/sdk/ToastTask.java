/*
 * Shows a toast from a string resource looked up by name, with duration argument 1, using the
 * context of the FloatMessageCallback that created this task. Any failure in the lookup or the
 * toast call is logged instead of thrown.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.codec.text.table.bytes.StringDecoder2;

public class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatMessageCallback owner;

    public ToastTask(FloatMessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // The context is read through the owner rather than copied into this task, so the
            // toast uses whatever context the posting callback holds.
            Context context = owner.context;
            int resId = ResourceUtils.getStringId(context, StringDecoder2.decode(new byte[]{}, 90));
            UiUtils.showToast(context, resId, 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
