/*
 * Disconnects the shared SDKConnection singleton while holding MiCommplatform.serviceLock for the
 * whole step, so it cannot interleave with other code synchronized on that lock. The disconnect is
 * bracketed by two error-level log lines.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;
import app.codec.text.impl.table.bytes.u8975u8070u7e92u8070u8070;

public class DisconnectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;

    public DisconnectTask(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void run() {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], void.class).isSupported) {
            return;
        }
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG,u8975u8070u7e92u8070u8070.襵聰纒聰聰(new byte[]{}, 222));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 188));
        }
    }
}
