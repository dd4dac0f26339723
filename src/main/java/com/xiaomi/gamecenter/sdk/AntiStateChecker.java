/*
 * Turns the asynchronous VerifyID.verify call into a blocking yes-or-no answer for the anti-state
 * change listener. The calling thread starts the check and hands a one-slot result array and a
 * one-count latch to a VerifyResultCallback. It then waits on the latch for up to two minutes and
 * returns whatever the array holds.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;

public class AntiStateChecker implements AppAntiStateChangeListener.StateChangeCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound on how long verifyPassed blocks its calling thread.
     */
    private static final long VERIFY_TIMEOUT_SECONDS = 120;
    public final MiCommplatform platform;

    public AntiStateChecker(MiCommplatform platform){
        this.platform = platform;
    }

    @Override
    public boolean verifyPassed() {
        // 补丁已接管时直接返回补丁结果
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Starts false, so a check that never writes it, or a wait that times out, yields false.
        final boolean[] anti_state_changed = new boolean[]{false};
        final CountDownLatch latch = new CountDownLatch(1);
        VerifyID.verify(
                MiCommplatform.getApplicationContext(),
                u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 209),
                404,
                new VerifyResultCallback(this,anti_state_changed,latch));
        // 阻塞等待校验回调
        try {
            latch.await(VERIFY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return anti_state_changed[0];
    }
}
