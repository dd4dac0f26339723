/*
 * Acts as an init-process listener that writes one debug log line when initialization finishes. It
 * does nothing when the splash ends. The provider is stored at construction.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class InitProcessLogger implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnInitProcessListener
    public void finishInitProcess(List<String> steps, int code) {
        // The step list and code are passed only to the proxy check. When that check reports
        // isSupported, the method returns before logging, so the log line is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{steps, Integer.valueOf(code)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        Log.d(StringDecoder.decode(new byte[]{}, 22), XorDecoder.decodeXor(new byte[]{}, 84));
    }

    /**
     * The splash-end callback is empty, so nothing happens at that point.
     */
    @Override // com.xiaomi.gamecenter.sdk.OnInitProcessListener
    public void onMiSplashEnd() {
    }
}
