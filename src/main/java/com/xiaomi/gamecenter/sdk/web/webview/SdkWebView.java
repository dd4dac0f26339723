package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/**
 * The client's web view: a page, and the addresses it went through, which the back key walks back. Without that
 * history, the back key is the page's own: it is told by script.
 */
public class SdkWebView extends FrameLayout {
    /** The addresses gone through, the current one last. */
    public static class History {
        private final ArrayDeque<String> urls = new ArrayDeque<>();

        void push(String url) {
            urls.addLast(url);
        }

        /** Leaves the current address: the one before it, or null when there is none. */
        public String gobackHistory() {
            if (urls.size() < 2) {
                return null;
            }
            urls.removeLast();
            return urls.peekLast();
        }
    }

    public final History history = new History();
    private final WebView webView;
    private final boolean historyEnabled;

    public SdkWebView(Context context, boolean historyEnabled) {
        super(context);
        this.historyEnabled = historyEnabled;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean isHistoryEnabled(SdkWebView view) {
        return view.historyEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        history.push(url);
        webView.loadUrl(url);
    }

    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** Shows a page given as its text. */
    public void loadContent(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Runs the page's script for the back key. */
    public void sendBackEvent(String script) {
        webView.evaluateJavascript(script, null);
    }
}
