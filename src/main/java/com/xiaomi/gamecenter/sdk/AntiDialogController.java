/*
 * Runs the SDK's anti-addiction behaviour as one shared connection callback. When the connection
 * reports connected, it sends the anti and heartbeat switches to the remote service, picking the
 * calls by the service version code. onTimeout shows a blocking dialog that is kept in a field and
 * reused, and onTimeoutCanceled dismisses and forgets it. onConnectFailed builds a new, separate
 * blocking dialog on every call. setContext must run before connected, because the stored context
 * supplies the package name and version code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.decoders.decoders.strings.strings.StringDecoder;
import app.decoders.decoders.strings.strings.StringDecoder2;

public class AntiDialogController implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly; the constructor is private, so every caller of getInstance shares this
     * context and dialog state.
     */
    private static final AntiDialogController sInstance = new AntiDialogController();

    /**
     * The application context from setContext; this long-lived singleton never holds the caller's
     * activity here.
     */
    private Context context;
    /**
     * Timeout dialog; null until first built and again after dismissDialog, so the next timeout
     * inflates a fresh one against the current activity.
     */
    private AlertDialog dialog;

    private AntiDialogController() {
    }

    public static AntiDialogController getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        // Each method here except the constructor and getInstance starts with this check: when
        // PatchProxy reports the call as supported, the method returns without running its own
        // body.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void applyAntiSettings(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class},
                void.class).isSupported) {
            return;
        }
        try {
            if (sdk != null) {
                Logger.e(StringDecoder.decode(new byte[]{}, 215) + MiAntiConstants.antiEnabled);
                // The version code lives in a shared static; zero or below means unknown, so it is
                // read once from the target app and later calls reuse it.
                if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = AppInfo.getTargetVersionCode(context);
                }

                String pkgName = context.getPackageName();
                // Above 6010100, disableAnti always gets the inverted flag; from 7000500 the
                // heartbeat report is switched to match. Example: version 7000500 with anti off
                // sends disableAnti(pkg, true), clears the local reporter flag, then sends
                // disableHeartBeatReport(pkg, true).
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    sdk.disableAnti(pkgName, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if (MiAntiConstants.antiEnabled) {
                            sdk.disableHeartBeatReport(pkgName, false);
                        } else {
                            HeartBeatTimeReporter.reportEnabled = false;

                            sdk.disableHeartBeatReport(pkgName, true);
                        }
                    }
                } else {
                    // At 6010100 or below, turning anti off sends nothing to the service; only the
                    // local reporter flag is cleared.
                    if (MiAntiConstants.antiEnabled) { 
                    	sdk.disableAnti(pkgName, false);
                    	if (MiAppInfo.sServiceVerCode >= 7000500) {
                            sdk.disableHeartBeatReport(pkgName, false);
                        }
                    }else {
                    	HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; calls that finished before it stay in effect,
            // and the local reporter flag may already be cleared.
            Logger.e(StringDecoder.decode(new byte[]{}, 192));
        }
    }

    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs before the activity check, so touch is switched off even when no dialog can be
        // shown.
        MiCommplatform.getInstance().setTouch(false);

        if (dialog == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, 250));
            Activity activity = MiAntiSDK.getActivity();
            if (activity == null) {
                // The field stays null here, so the next timeout tries to build the dialog again.
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View convertView = layoutInflater.inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 41)), null);
            Button exitBtn = (Button) convertView.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decode(new byte[]{}, 8)));
            Button reportBtn = (Button) convertView.findViewById(ResourceUtils.getViewId(activity, StringDecoder2.decode(new byte[]{}, 247)));
            Button linkBtn = (Button) convertView.findViewById(ResourceUtils.getViewId(activity, StringDecoder2.decode(new byte[]{}, 92)));
            dialog = builder.create();
            // show() comes first because AlertDialog installs its default content when first
            // shown; setting the window content afterwards replaces it with the inflated layout.
            dialog.show();
            dialog.getWindow().setContentView(convertView);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);// 点击空白处不消失
            dialog.setCanceledOnTouchOutside(false);// 点击空白处不消失
            
            exitBtn.setOnClickListener(new TimeoutExitClickListener(this, dialog));
            reportBtn.setOnClickListener(new TimeoutReportClickListener(this, dialog));
            // The link listener gets the activity rather than the dialog because it starts an
            // intent from it.
            linkBtn.setOnClickListener(new HyLinkClickListener(this, activity));

        } else {
            // A cached dialog is only shown again, so it keeps the layout and activity it was
            // first built with.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class).isSupported) {
            return;
        }
        showTimeoutDialog();
        
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], void.class).isSupported) {
            return;
        }
        dismissDialog();
    	
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], void.class).isSupported) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next onTimeout builds a new one.
        dialog = null;
    }

    @Override
    public void connected(IGameCenterSDK sdk) {
        if (PatchProxy.proxy(new Object[]{sdk}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class},
                void.class).isSupported) {
            return;
        }
        applyAntiSettings(sdk);
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], void.class).isSupported) {
            return;
        }
        showConnectFailedDialog();
    }

    public void showConnectFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], void.class).isSupported) {
            return;
        }
        // Nothing tracks earlier failure dialogs, so each call shows one more; only the exit
        // listener holds a reference that can dismiss it.
        Activity activity = MiAntiSDK.getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View convertView = layoutInflater.inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 94)), null);
        Button exitBtn = (Button) convertView.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decode(new byte[]{}, 157)));
        Button reportBtn = (Button) convertView.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decode(new byte[]{}, 134)));
        // not kept in the field, so dismissDialog() and the timeout dialog don't touch it
        AlertDialog failedDialog = builder.create();
        failedDialog.show();
        failedDialog.getWindow().setContentView(convertView);
        failedDialog.getWindow().setGravity(Gravity.CENTER);
        failedDialog.setCancelable(false);// 点击空白处不消失
        failedDialog.setCanceledOnTouchOutside(false);// 点击空白处不消失

        exitBtn.setOnClickListener(new ConnectFailedExitClickListener(this, activity, failedDialog));

        reportBtn.setOnClickListener(new HyLinkIntentClickListener(this, activity));
    }

}
