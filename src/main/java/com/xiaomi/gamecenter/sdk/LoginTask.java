/*
 * Runs one login attempt on the calling thread. It hands a DataAction to ActionTransferUtils with
 * a LoginResultCallback, then blocks until the action is marked finished. Afterwards it reads the
 * account, a step value and a result code from the action. Codes -15, -16 and -17 without an
 * account restart login through MiCommplatform and return early. Every other outcome records
 * statistics, may store the account, and sets the static IS_LOGGED_IN flag before reporting to the
 * listener. The VerifyFlagStore LOGIN flag is set for the span of the wait.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowDataManager;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class LoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final boolean autoLogin;
    public final Activity activity;
    /**
     * Receives the final code and account at the end of run. It is not called on the three restart
     * paths.
     */
    public final OnLoginProcessListener loginListener;

    public LoginTask(boolean autoLogin, Activity activity, OnLoginProcessListener onLoginProcessListener) {
        this.autoLogin = autoLogin;
        this.activity = activity;
        this.loginListener = onLoginProcessListener;
    }

    @Override
    public void run() {
        // When the proxy result isSupported, run returns before any login state is touched.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The flag is cleared up front, so it reads false during the attempt and stays false when
        // a restart path returns early.
        MiCommplatform.IS_LOGGED_IN = false;
        // This fresh array is the monitor this thread waits on. It is handed to
        // LoginResultCallback together with the action.
        byte[] lock = new byte[0];
        ActionTransfor.DataAction dataAction = new ActionTransfor.DataAction();
        dataAction.bundle.putBoolean(XorDecoder.decodeXor(new byte[]{}, 86), this.autoLogin);
        dataAction.bundle.putString(StringDecoder.decode(new byte[]{}, 137), SDKAccountUtil.accountValue);
        Logger.e(StringDecoder.decode(new byte[]{}, 86), XorDecoder.decodeXor(new byte[]{}, 34));
        // The flag is set before the transfer and cleared right after the wait. Because the clear
        // comes before the result is read, the flag is also cleared on the restart paths.
        VerifyFlagStore.setFlag(MiClassKey.LOGIN);
        ActionTransferUtils.transfer(this.activity, MiClassKey.LOGIN, dataAction, new LoginResultCallback(this, dataAction, lock), true);
        // Block until the login callback releases the lock.
        synchronized (lock) {
            try {
                // The loop re-checks finished after every wake-up, so a spurious wake-up does not
                // end the wait. If finished is already true when the lock is taken, no wait
                // happens. Any exception, such as an interruption, ends the wait silently, and the
                // bundle is then read as it stands.
                while (!dataAction.finished) {
                    lock.wait();
                }
            } catch (Exception unused) {
            }
        }
        VerifyFlagStore.clearFlag(MiClassKey.LOGIN);
        // A null account selects the restart-or-failure branch, whatever the code.
        MiAccountInfo miAccountInfo = (MiAccountInfo) dataAction.bundle.getParcelable(StringDecoder.decode(new byte[]{}, 155));
        // getInt yields 0 when the callback stored no step.
        int step = dataAction.bundle.getInt(StringDecoder.decode(new byte[]{}, 117));
        if (miAccountInfo == null) {
            int resultCode = dataAction.resultCode;
            // These result codes restart the login flow.
            if (resultCode == -15) {
                // Each restart path clears touch and calls miLogin again with the stored static
                // activity and listener, then returns. Only the last argument differs between the
                // codes, and -17 passes null. This task's listener and the closing state updates
                // are skipped.
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, XorDecoder.decodeXor(new
                        byte[]{}, 113));
                return;
            } else if (resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, XorDecoder.decodeXor(new
                        byte[]{}, 224));
                return;
            } else {
                if (resultCode == -17) {
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity, MiCommplatform.sOnLoginProcessListener, null);
                    return;
                }
                // Any other code without an account is counted under 2047 and falls through to the
                // common ending.
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2047).build());
            }
        } else {
            int resultCode = dataAction.resultCode;
            // Only an account together with code 0 counts as success.
            if (resultCode == 0) {
                try {
                    Logger.e(XorDecoder.decodeXor(new byte[]{}, 91),
                            XorDecoder.decodeXor(new byte[]{}, 128) + this.activity.getPackageName() + XorDecoder.decodeXor(new byte[]{}, 255) + dataAction.resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2045).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2100).build());
                // The account is stored, the cached level and VIP info are reset to null, the flag
                // is set, and then the float manager is notified, in that order.
                MiCommplatform.getInstance().getMiAppInfo().setAccount(miAccountInfo);
                FloatWindowDataManager.getInstance().setUserLevelAndVipInfo(null);
                MiCommplatform.IS_LOGGED_IN = true;
                MiFloatManager.getInstance().onLoginSuccess();
            } else if (resultCode == -12) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10).build());
            } else {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2046).build());
            }
        }
        // Touch is cleared on every path that reaches here, that is, every non-restart outcome.
        MiCommplatform.getInstance().setTouch(false);
        // The flag is recomputed from both tests. For example, an account with code -12 ends
        // logged out.
        if (miAccountInfo == null || dataAction.resultCode != 0) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(XorDecoder.decodeXor(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 182));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 6));
        }
        // The listener gets the raw code and the account as read. That means a non-null account
        // can arrive with a non-zero code such as -12.
        this.loginListener.finishLoginProcess(dataAction.resultCode, miAccountInfo);
    }
}
