/*
 * Animation callbacks for the float view's icon. Status flips to RIGHT_HIDE as soon as the
 * animation starts. When it ends, the icon image is swapped for a drawable looked up by name, but
 * only if the icon is visible at that moment. Repeats are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;
import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;

public class IconRestoreAnimationListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public IconRestoreAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start with no patch check, so code reading status during the animation already
        // sees RIGHT_HIDE.
        this.floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE, so a hidden or gone icon keeps its current image.
        if (MiFloatView.getIconView(this.floatView).getVisibility() == 0) {
            // The drawable id is resolved by resource name at run time through ResourceUtils, so
            // it depends on the resources packaged with the app.
            int resId = ResourceUtils.getDrawableId(this.floatView.getContext(), XorDecoder.decodeXor(new byte[]{}, 89));
            MiFloatView.getIconView(this.floatView).setImageResource(resId);
        }
        Logger.d(MiFloatView.getLogTag(), StringDecoder.decode(new byte[]{}, 150));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
