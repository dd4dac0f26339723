/*
 * Fills the shared AppInfo.oaid field. It tries IdHelper first, but only when IdHelper reports
 * support, and falls back to OaidManager when that leaves the field empty. In every path,
 * including any Throwable, the field ends as a non-null string, with empty meaning no identifier
 * was found.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.IdHelper;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class OaidFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;

    public OaidFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            if (IdHelper.isSupported()) {
                AppInfo.oaid = IdHelper.getOaid(context);
            }
            Logger.e(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 198) + AppInfo.oaid);
            if (TextUtils.isEmpty(AppInfo.oaid)) {
                AppInfo.oaid = OaidManager.getInstance().getOaid(context);
                Logger.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 10) + AppInfo.oaid);
            }
            // Turns a null or empty result from the fallback into an empty string.
            if (TextUtils.isEmpty(AppInfo.oaid)) {
                AppInfo.oaid = "";
            }
        } catch (Throwable e) {
            AppInfo.oaid = "";
        }
    }
}
