/*
 * Locks the float view for the length of an animation and unlocks it afterward. At start it marks
 * the view as animating, sets status DISABLE, and turns off enabled and clickable. At end it
 * restores enabled, clears the animating flag, sets status back to NORMAL, notifies the float
 * listener, and clears the background color.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;

public class ToggleEnabledAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public ToggleEnabledAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 119));
        // FloatViewClickListener checks this flag, so clicks on the view are dropped until
        // onAnimationEnd clears it.
        MiFloatView.setAnimating(this.floatView, true);
        this.floatView.status = MiFloatView.STATUS.DISABLE;
        this.floatView.setEnabled(false);
        this.floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 10));
        // Only enabled is restored here; clickable keeps the false value set in onAnimationStart.
        this.floatView.setEnabled(true);
        MiFloatView.setAnimating(this.floatView, false);
        this.floatView.status = MiFloatView.STATUS.NORMAL;
        // Unlike the click path, this call has no null check, so a float listener must be set by
        // the time the animation ends.
        MiFloatView.getFloatListener(this.floatView).onAnimationFinished();
        // Color 0 is fully transparent, which clears any background color.
        this.floatView.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
