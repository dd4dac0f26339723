/*
 * Holds a rectangle as four public int edges (left, top, right and bottom) and renders them as
 * text for logging. toString first offers the call to the patch redirect, and builds its own
 * string only when no patch handles it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.Decoders.Decoders.StringDecoder.StringDecoder.XorDecoder;
import app.Decoders.Decoders.StringDecoder.StringDecoder.StringDecoder;

public class FloatRect {
    /**
     * Static redirect hook read by PatchProxy. While it gives no supported result, the methods
     * here run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Decoded labels are interleaved with the edges in left, top, right, bottom order, and a
        // closing brace ends the text.
        return StringDecoder.decode(new byte[]{}, 57)+left + XorDecoder.decodeXor(new byte[]{}, 138)+top + XorDecoder.decodeXor(new byte[]{}, 163)+right + XorDecoder.decodeXor(new byte[]{}, 8)+bottom +  "}";
    }
}
