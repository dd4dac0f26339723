/*
 * Handles the connection-failure dialog's report button. It records the same tracking event 2206
 * and opens the same HyUtils link as HyLinkClickListener, differing only in its decoded action and
 * toast strings and its patch index. When no activity handles the intent, it shows a short toast
 * and starts nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.decoders.decoders.strings.strings.StringDecoder2;

public class HyLinkIntentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AntiDialogController controller;
    public final Context context;

    public HyLinkIntentClickListener(AntiDialogController controller, Context context) {
        this.controller = controller;
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // 添加埋点
        OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder()
                .num(2206)
                .build();
        DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
        // The link parameters are read from the stored context at click time, not when the
        // listener is built.
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 193), Uri.parse(HyUtils.linkPrefix + HyUtils.getLinkParams(context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The resolve check keeps startActivity from throwing when no app matches the intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder2.decode(new byte[]{}, 115), Toast.LENGTH_SHORT).show();
        }
    }
}
