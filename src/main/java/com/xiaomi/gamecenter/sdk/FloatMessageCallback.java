/*
 * Handles the floating window's four message events: readiness, incoming messages, dismissal and
 * pausing. A message can show a marquee, toggle the message point on the float and update the
 * menu. A pause clears messages, hides the float and sets a flag that blocks marquees until the
 * next dismissal resets it. Readiness posts a ToastTask to MiCommplatform.MainHandler, and that
 * task reads its context back through this object. Each handler except readiness catches and logs
 * its own exceptions, so a failure in the float or menu managers does not escape to the caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatUtils;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class FloatMessageCallback implements MiMsgListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Context context;
    /**
     * Set by onFloatPaused and cleared by onFloatDismissed. While it is true, marquee text in
     * incoming messages is ignored, but the message point and the menu still update.
     */
    private boolean marqueeSuppressed;

    public FloatMessageCallback(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.marqueeSuppressed = false;
    }

    @Override
    public void onFloatReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 193));
        // The toast is deferred to the handler rather than shown here, and ToastTask gets its
        // context through this callback.
        MiCommplatform.MainHandler.post(new ToastTask(this));
    }

    @Override
    public void onMessageReceived(MiMsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class},
                void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 223) + msgEntity);
        // A null entity is logged, which the string concatenation above tolerates, and then
        // dropped.
        if (msgEntity == null) return;
        try {
            if (msgEntity.getMarqueeMsg() != null && !marqueeSuppressed) {
                // Any existing marquee is cleared before the new text is shown.
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
            }
            // The point follows the entity's flag on every message, so a message without the flag
            // hides a point shown earlier.
            if (msgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showMessagePoint();
            } else {
                MiFloatManager.getInstance().hideMessagePoint();
            }
            MenuManager.getInstance().updateMessage(msgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 148) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onFloatDismissed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 252));
        try {
            // Dismissal lifts the pause suppression, so marquees resume with the next message that
            // carries one.
            marqueeSuppressed = false;
            MiFloatManager.getInstance().resetFloat();
            MiFloatUtils.update(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onFloatPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 69));
        try {
            // The flag is set before clearing and hiding, so suppression stays in force even if
            // one of the calls below throws.
            marqueeSuppressed = true;
            MiFloatManager.getInstance().clearMessages();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
