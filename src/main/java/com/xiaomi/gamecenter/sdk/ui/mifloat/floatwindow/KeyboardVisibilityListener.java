/*
 * Relays soft keyboard show and hide events, with the keyboard height, from
 * AndroidBug54971Workaround to the keyboard listener held by the float view. Both methods run the
 * same steps: patch check, a log line with the height, then forwarding only when a listener is
 * set. With no listener, an event is only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;

public class KeyboardVisibilityListener implements AndroidBug54971Workaround.OnKeyboardChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView floatView;

    public KeyboardVisibilityListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // The height is boxed into an Integer for the patch arguments, and Integer.TYPE describes
        // the primitive parameter type.
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1303, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), XorDecoder.decodeXor(new byte[]{}, 145) + keyboardHeight);
        // The null check skips forwarding when no keyboard listener is registered.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShown(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        // Same steps as onKeyboardShown, under its own patch index.
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.getLogTag(), XorDecoder.decodeXor(new byte[]{}, 80) + keyboardHeight);
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHidden(keyboardHeight);
        }
    }
}
