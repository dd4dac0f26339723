package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.ForegroundWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The game centre client's facade: the application starts it, and the game signs in, pays and queries its orders
 * through it. With the game centre app's service connected, logins and payments go to the service; without it, to
 * the client's own login and pay screens.
 */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    /** This client's version, as the service is told it. */
    public static final int SDK_VERSION = 1;
    public static final Object serviceLock = new Object();
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());
    public static Context sApplication;
    public static MiAppInfo appInfo;
    public static WeakReference<Activity> foregroundActivity;
    public static SdkInitResult.CrashNotice crashNotice;
    public static boolean IS_LOGGED_IN;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    private static MiCommplatform sInstance;
    /** The application whose activities the client watches: a second start does not watch them twice. */
    private static Context watched;

    /** A login or payment is under way: another one is refused (logged, its listener not called) until it ends. */
    private volatile boolean touch;

    private MiCommplatform() {
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /**
     * Starts the client: its connection, listeners and watchers now, then in the background the device's ids, the
     * service's handshake and the init request; the listener hears the service's bind state at the end.
     */
    public static void Init(Context context, MiAppInfo info, final OnInitProcessListener listener) {
        sApplication = context.getApplicationContext();
        appInfo = info;
        IS_LOGGED_IN = false;
        final MiCommplatform platform = getInstance();
        AntiDialogController anti = AntiDialogController.getInstance();
        anti.setContext(sApplication);
        SDKConnection.getInstance().init(sApplication, info, anti);
        if (watched != sApplication) {
            watched = sApplication;
            MiAntiSDK.init(sApplication, anti, new AntiStateChecker(platform));
            ForegroundWatcher.watch((Application) sApplication, new LifecycleListener(platform));
            MiMsgManager.getInstance().setListener(new FloatMessageCallback(platform, sApplication));
            NoticeManager.getInstance().setNoticeListener(new NoticeTrackingListener(platform));
        }
        AppExecutors.getInstance().getExecutor().execute(() -> {
            try {
                AppInfo.init(sApplication);
            } catch (RuntimeException e) {
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
            SDKConnection.connect();
            new SdkInitTask(platform, info, sApplication).run();
            MainHandler.post(() -> listener.finishInitProcess(new ArrayList<>(), SDKConnection.getBindState()));
        });
    }

    /** Whether the game centre app's service is there to sign in and pay with. */
    public static boolean isSdkServiceExist(Context context) {
        return SDKConnection.getBindState() == 0 || AppInfo.getPackageVersionCode(context, AppInfo.targetPackage) > 0;
    }

    /** Shows the crash notice over the activity, unless it is the notice's own screen. */
    public static void goCrashNoticeDialog(Activity activity, Class<?> screen, SdkInitResult.CrashNotice notice) {
        if (screen.isInstance(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, screen).putExtra(ForceInterceptActivity.EXTRA_NOTICE, notice));
    }

    public static void showCrashNoticeDialog(final Activity activity, final SdkInitResult.CrashNotice notice) {
        MainHandler.post(() -> goCrashNoticeDialog(activity, ForceInterceptActivity.class, notice));
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    /**
     * Signs the player in, through the service when it can be connected, else on the client's own login screen;
     * the extra is what the login is asked to offer, or null.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extra) {
        if (touch) {
            Logger.e(TAG, "a login or payment is under way");
            return;
        }
        setTouch(true);
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        AppExecutors.getInstance().getExecutor().execute(() -> {
            SDKConnection.connect();
            Runnable task = isSdkServiceExist(activity) ? new ServiceLoginTask(activity, listener, LoginType.NORMAL, extra)
                    : new LoginTask(false, activity, listener);
            task.run();
        });
    }

    /** Pays for the purchase: through the service, else on the client's pay screen. */
    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        if (touch) {
            Logger.e(TAG, "a login or payment is under way");
            return;
        }
        setTouch(true);
        if (isSdkServiceExist(activity)) {
            AppExecutors.getInstance().getExecutor().execute(new PaymentTask(activity, info, listener));
            return;
        }
        MiAccountInfo account = getMiAccountInfo();
        int callId = CallModel.add(new PayScreenCallback(account == null ? "" : account.getUid(), activity, listener));
        activity.startActivity(PayListActivity.intent(activity, callId, info));
    }

    public void queryReward(String orderId, RewardListener listener) {
        AppExecutors.getInstance().getExecutor().execute(new OrderQueryTask(this,
                orderId, AppInfo.getPackageInfo(sApplication, sApplication.getPackageName(), 0), listener));
    }

    public void reportOrder(MiReportOrder order) {
        AppExecutors.getInstance().getExecutor().execute(new ReportOrderTask(this, order));
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    public int getVersion() {
        return SDK_VERSION;
    }

    /** The game centre account id of the player the service signed in. */
    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? "" : account.getUid();
    }

    /** The service's long-link properties of the signed-in player; this client is handed none. */
    public MilinkAccountProps getMilinkAccountProps() {
        return null;
    }

    /** Tells the player the game centre refused the request (its answer -18008). */
    public void sendToastMsg() {
        Activity activity = foregroundActivity == null ? sLoginActivity : foregroundActivity.get();
        if (activity != null) {
            MainHandler.post(new ToastRunnable(activity));
        }
    }

    /**
     * After a payment: when a new login began while it ran, the player may have changed, so the result is kept
     * from the game and the player is asked to sign in again.
     */
    public boolean checkUserChanged(Activity activity, int result) {
        if (IS_LOGGED_IN || getMiAccountInfo() == null) {
            return false;
        }
        MainHandler.post(new ConfirmDialogTask(this, activity));
        return true;
    }

    public void sendLogToSDKSerivce(String line) {
        IGameCenterSDK sdk = SDKConnection.getGameCenterSdk();
        try {
            if (sdk != null) {
                sdk.sendLog(line);
            }
        } catch (Exception e) {
            Logger.e(TAG, Logger.getStackTraceString(e));
        }
    }

    /** Reads the game centre app's version, which decides what its service is asked. */
    public void loadMiAppInfo() {
        MiAppInfo.sServiceVerCode = AppInfo.getTargetVersionCode(sApplication);
    }
}
