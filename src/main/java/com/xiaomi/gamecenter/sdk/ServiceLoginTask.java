/*
 * Runs one login against the game centre's bound service on a worker thread and reports the
 * outcome to the game's OnLoginProcessListener. It clears the logged-in flag, on most ROMs first
 * starts a component of the target package, then fails with -102 unless SDKConnection reports bind
 * state 0. The login call runs under MiCommplatform.serviceLock, stores the returned account on
 * the app info and hands the result to FloatWindowDataManager. A stored account then leads to fuid
 * statistics, account props, LoginAccountTask and float menu updates. An exception ends in a -102
 * failure or, when the service package was missing, in waiting for window focus and retrying
 * through SDKAccountUtil; the finally block clears the touch flag on every exit.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiAddictionManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowDataManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class ServiceLoginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public final OnLoginProcessListener listener;

    public final LoginType loginType;

    public final String extraData;

    public ServiceLoginTask(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraData) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        // When the patch hook reports the call as handled, nothing below runs, so the listener is
        // not told anything by this task.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            Logger.d(Logger.DEF_TAG, StringDecoder.decode(new byte[]{-65, -53, -86, -40, -84, -116, -32, -113, -24, -127,
                    -17, -49, -83, -44, -12, -121, -30, -112, -26, -113, -20, -119}, 204));

            // Cleared before any attempt, so a failure at any later point leaves the platform
            // marked as not logged in; only the stored-account path further down sets it back to
            // true.
            MiCommplatform.IS_LOGGED_IN = false;

            // On the other ROMs, start the target component first and give it a moment before logging in
            OSUtils.ROM rom = OSUtils.getRom();
            // The component launch is skipped when the ROM's enum name matches either of two
            // names, compared without regard to case.
            if (!XorDecoder.decode(new byte[]{}, 1).equalsIgnoreCase(rom.name())
                    && !XorDecoder.decode(new byte[]{}, 100).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(AppInfo.targetPackage, StringDecoder.decode(new byte[]{}, 126));
                try {
                    intent.setComponent(componentName);
                    intent.setAction(XorDecoder.decode(new byte[]{}, 229));
                    activity.startActivity(intent);
                    // The half-second pause gives the launched component time to start before the
                    // service is called; a launch failure is only printed and the login goes on.
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform instance = MiCommplatform.getInstance();
            // Any state but 0 means no usable service, so the game gets -102 at once; the finally
            // block still clears the touch flag after this return.
            if (SDKConnection.getBindState() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                /**
                 * 向OneTrack进行校验以及数据上报
                 */
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

            // Login
            LoginResult result;
            MiAccountInfo account = null;
            Bundle bundle = new Bundle();
            // The bundle carries the login type's enum name, the extra data only when it is
            // non-empty, and one fixed key and value.
            bundle.putString(XorDecoder.decode(new byte[]{}, 194), loginType.toString());
            if (!TextUtils.isEmpty(extraData)) {
                bundle.putString(XorDecoder.decode(new byte[]{}, 181), extraData);
            }
            bundle.putString(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 49));
            // Holding serviceLock keeps this call from overlapping other code that takes the same
            // lock around the service; if the service was cleared after the bind-state check, the
            // call throws and the catch block below handles it.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG, XorDecoder.decode(new byte[]{}, 110));
                IGameCenterSDK gameCenterSDK = SDKConnection.getGameCenterSdk();
                result = gameCenterSDK.miLogin(instance.getVersion(), null, bundle);
                Logger.e(MiCommplatform.TAG, XorDecoder.decode(new byte[]{}, 69));
                // A -116 result leaves the app info's account untouched, so the end of this method
                // reports the account the platform already holds.
                if (result != null && result.getErrcode() != -116) {
                    account = result.getAccount();
                    if (account != null) {
                        instance.getMiAppInfo().setAccount(account);
                    }
                }
            }
            Logger.d(StringDecoder.decode(new byte[]{}, 117) + result);
            // Stored even when null, so the float window always sees the latest outcome.
            FloatWindowDataManager.getInstance().setLoginResult(result);

            oneTrackNumBean = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
            // Clearing the touch flag before any listener call below lets the platform take a new
            // request started from the game's callback.
            instance.setTouch(false);
            if (result == null) {

                /**
                 * 向OneTrack进行校验以及数据上报
                 */
                oneTrackNumBean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            } else if (result.getErrcode() == -18008) {

                instance.sendToastMsg();
                oneTrackNumBean = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }

            // On code 0 the result's account is read without a null check; an exception here falls
            // into the catch block.
            if (result.getErrcode() == 0) {
                /**
                 * 向OneTrack进行校验以及数据上报
                 */
                oneTrackNumBean = new OneTrackNumBean.Builder().num(20).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                oneTrackNumBean = new OneTrackNumBean.Builder().num(2100).step(result.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);

                String fuid = instance.getFuidFromService();
                // 登录成功
                AntiAddictionManager.getInstance().onLoggedIn();
                DataCollectFactory.getInstance().updateFuid(fuid);
                // The fuid is parsed as a long; an empty value or one like "abc" that fails to
                // parse leaves 0.
                if(!TextUtils.isEmpty(fuid)){
                    try {
                        GeneralStatInfo.setFuid(Long.parseLong(fuid));
                    }catch (Exception e){
                        GeneralStatInfo.setFuid(0L);
                    }
                }else {
                    GeneralStatInfo.setFuid(0L);
                }

            } else {
                /**
                 * 向OneTrack进行校验以及数据上报
                 */
                oneTrackNumBean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                MiFloatManager.getInstance().onLoginFailed();
            }

            // Every code except -116 reaches the listener with its own code; account is non-null
            // whenever the result carried one, whatever the code, and only then does the follow-up
            // work run.
            if (result.getErrcode() != -116) {
                if (account != null) {
                    // Clearing the level and VIP info makes the float menu fetch it again for the
                    // new account.
                    FloatWindowDataManager.getInstance().setUserLevelAndVipInfo(null);
                    //获取MilinkAccountProps
                    MilinkAccountProps milinkAccountProps = instance.getMilinkAccountProps();
                    if(milinkAccountProps != null ){
                        FloatWindowDataManager.getInstance().setMilinkAccountProps(milinkAccountProps);
                    }
                    //执行流程异步化
                    HyUtils.getExecutor().submit(new LoginAccountTask(this, account));
                    SDKConnection.getInstance().onLoginSuccess();
                    // afterLogin copies the platform account's uid into accountValue, which the
                    // login screen offers first.
                    SDKAccountUtil.afterLogin();
                    MiCommplatform.IS_LOGGED_IN = true;

                    MiFloatManager.getInstance().onLoginSuccess();
                }

                Logger.e(XorDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 137) + result.getErrcode()
                        + StringDecoder.decode(new byte[]{}, 113) + (result.getAccount() == null));
                listener.finishLoginProcess(result.getErrcode(),
                        result.getAccount());
                return;
            }
            // Sub-account result: report the account already held by the platform
            Logger.e(XorDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 85) + result.getErrcode()
                    + XorDecoder.decode(new byte[]{}, 109) + (instance.getMiAccountInfo() == null));
            // The platform's current account is passed as it is, so the game may get null with the
            // -116 code.
            listener.finishLoginProcess(result.getErrcode(),
                    instance.getMiAccountInfo());
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // With the service package present, the exception counts as a plain failure: the stack
            // is tracked and the game gets -102.
            if (MiCommplatform.isSdkServiceExist(activity)) {
                /**
                 * 向OneTrack进行校验以及数据上报
                 */
                OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                listener.finishLoginProcess(-102,
                        null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            try {
                // Polls every 500 ms on this worker thread until the activity has focus or is
                // finishing or destroyed; an interrupt is printed and the loop goes on.
                while (!activity.hasWindowFocus() && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // The retry happens only if the service package exists by now; retryLogin clears
                // the touch flag and starts a fresh miLogin on the same activity.
                if (MiCommplatform.isSdkServiceExist(activity)) {
                    /**
                     * 向OneTrack进行校验以及数据上报
                     */
                    OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    SDKAccountUtil.retryLogin(activity, listener, loginType, extraData);
                } else {
                    /**
                     * 向OneTrack进行校验以及数据上报
                     */
                    OneTrackNumBean oneTrackNumBean = new OneTrackNumBean.Builder().num(4014).build();
                    DataCollectFactory.getInstance().trackNum(oneTrackNumBean);
                    listener.finishLoginProcess(-102,
                            null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception e1) {
                // Any failure while waiting or retrying still ends the login for the game with
                // -102.
                listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                e1.printStackTrace();
            }
        }finally {
            // Runs after each return above as well, so the touch flag is never left set by this
            // task.
            MiCommplatform.getInstance().setTouch(false);
        }
    }
}
