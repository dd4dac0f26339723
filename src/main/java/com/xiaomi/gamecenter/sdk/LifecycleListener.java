/*
 * Reacts to foreground, pause and background events on behalf of the SDK's UI pieces. Coming to
 * the foreground passes the activity to the float window and message managers, records it as
 * MiCommplatform.foregroundActivity and may show a stored crash notice. Pause and background
 * notify the anti dialog, connection, float window, float menu and message manager. SdkInitTask
 * reads the recorded activity to show a crash notice at once, and this listener shows the notice
 * that SdkInitTask stored in MiCommplatform.crashNotice on later foreground events.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.ForegroundWatcher;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MiFloatMenu;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

import app.codec.text.impl.table.bytes.u6b1au8070u77d8u6b1a_2;

public class LifecycleListener implements ForegroundWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public LifecycleListener(MiCommplatform platform){
        this.platform = platform;
    }

    @Override
    public void onActivityForeground(Activity activity) {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class},
                void.class).isSupported) {
            return;
        }
        //支持浮窗相关处理
        MiFloatManager.getInstance().onForeground(activity);
        //消息中心监听activity
        MiMsgManager.getInstance().onForeground(activity);
        // A weak reference lets the activity be collected after it is gone, so readers must check
        // get() for null.
        MiCommplatform.foregroundActivity = new WeakReference<Activity>(activity);
        //闪退公告唤起规则
        if (!activity.getLocalClassName().equals(u6b1au8070u77d8u6b1a_2.襵聰纒聰聰(new byte[]{}, 224))) {
            if (null != MiCommplatform.crashNotice) {
                if (1 == MiCommplatform.crashNotice.getStatus()) {
                    //显示闪退公告
                    MiCommplatform.goCrashNoticeDialog(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
                }
            }
        }
    }

    @Override
    public void onAppBackground() {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], void.class).isSupported) {
            return;
        }
        //反作弊接口监听前后台
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().onBackground();

        MiFloatManager.getInstance().onBackground();
        MiFloatMenu.getInstance().hide();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 补丁已接管时直接返回
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class},
                void.class).isSupported) {
            return;
        }
        AntiDialogController.getInstance().dismissDialog();
        SDKConnection.getInstance().onPause();
        MiFloatManager.getInstance().onPause();
    }

    /**
     * String events are ignored; both of these methods do nothing.
     */
    @Override
    public void onStringEvent(String s) {

    }

    @Override
    public void onStringEventDismiss(String s) {

    }
}
