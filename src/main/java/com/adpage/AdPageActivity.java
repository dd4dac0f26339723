package com.adpage;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.codec.text.impl.table.bytes.XorDecoder;

/** Shows an ad's page: the address it is started with, in a web view. */
public class AdPageActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(XorDecoder.decodeXor(new byte[]{}, 250));
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
