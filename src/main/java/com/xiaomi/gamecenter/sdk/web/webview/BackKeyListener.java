/*
 * Handles the back key for an SdkWebView. Any key event other than a back press is passed on. A
 * back press is either sent to the page through sendBackEvent or used to step back, first through
 * the view's own history object and then through the WebView's back stack. Returning true consumes
 * the key, and returning false lets other handlers take it.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.codec.text.impl.table.bytes.XorDecoder;
import app.codec.text.impl.table.StringDecoder;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SdkWebView webView;

    public BackKeyListener(SdkWebView sdkWebView) {
        this.webView = sdkWebView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // When the patch proxy reports support, its boolean result is returned in place of the
        // code below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Only a pressed back key is handled
        if (event.getAction() != 0 || keyCode != 4) {
            return false;
        }
        // With history disabled, a back press is always consumed and handed to the page as an
        // event, and neither back stack is touched.
        if (!SdkWebView.isHistoryEnabled(this.webView)) {
            Logger.e(XorDecoder.decodeXor(new byte[]{}, 147));
            this.webView.sendBackEvent(StringDecoder.decode(new byte[]{}, 140));
            return true;
        }
        Logger.e(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 175));
        Logger.e(XorDecoder.decodeXor(new byte[]{}, 8));
        String gobackHistory = this.webView.history.gobackHistory();
        Logger.e(StringDecoder.decode(new byte[]{}, 236) + gobackHistory);
        // A null or empty result from gobackHistory falls through to the WebView's native back
        // stack. Only when that stack is also empty is the key left unconsumed.
        if (!TextUtils.isEmpty(gobackHistory)) {
            this.webView.loadHistoryUrl(gobackHistory);
            return true;
        } else if (!this.webView.getWebView().canGoBack()) {
            return false;
        } else {
            this.webView.getWebView().goBack();
            return true;
        }
    }
}
