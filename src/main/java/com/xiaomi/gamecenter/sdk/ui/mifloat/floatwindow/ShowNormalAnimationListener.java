/*
 * Marks the float view NORMAL when its animation starts and logs at info level when it ends. It
 * matches ResetStateAnimationListener except for its patch index and log text.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;

public class ShowNormalAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public ShowNormalAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set eagerly at start, before any animation frame runs, and not patchable.
        this.floatView.status = MiFloatView.STATUS.NORMAL;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A patched end callback replaces the log entirely.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1315, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), XorDecoder.decodeXor(new byte[]{}, 199));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
