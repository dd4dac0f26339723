/*
 * Reads a FaultInfo from a Serializable extra and shows its title in a TextView and its content in
 * an SdkWebView placed between the title and an OK button. The OK button closes only this screen
 * and leaves the game running, unlike the crash-notice screen.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

import app.codec.text.table.bytes.StringDecoder2;

/** The game centre's fault notice: its title, and its text as a page the player can follow links in. */
public class ViewFaultNoticeActivity extends Activity {
    /** The extra FaultNoticeTask puts the notice under. */
    private static final String EXTRA_FAULT = StringDecoder2.decode(new byte[]{}, 6);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null. The title and the page then stay empty, and the screen can
        // still be closed.
        FaultInfo fault = (FaultInfo) getIntent().getSerializableExtra(EXTRA_FAULT);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        page.addView(title);
        SdkWebView web = new SdkWebView(this, true);
        // A height of 0 with weight 1 lets the web view fill the space left between the title and
        // the button.
        page.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (fault != null) {
            title.setText(fault.getTitle());
            // The content is loaded as a page, not set as plain text, so the player can follow the
            // links in it.
            web.loadContent(fault.getContent());
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finish());
        page.addView(ok);
        setContentView(page);
    }
}
