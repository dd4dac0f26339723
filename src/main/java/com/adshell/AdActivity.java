/*
 * Looks up an ad request by the id in its intent through AdRegistry, gets that request's native
 * data, and shows it as an AdCardView. The screen finishes when the data is missing, when the card
 * is closed, or when the card cannot be drawn. As the AdHost, it places the views the card
 * supplies into one FrameLayout.
 */
package com.adshell;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.banner.card.AdCardView;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.core.AdRegistry;
import ad.codec.text.impl.table.Decoders;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdData;
import adkit.sdk.ads.nativead.container.OnCloseListener;

/** Shows one request's native ad as a card of its own screen; closing the card closes the screen. */
public class AdActivity extends Activity implements AdHost {
    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        // -1 is used when the intent has no id; if no request matches, the null is handled below.
        AdRequest request = AdRegistry.getInstance().findController(
                getIntent().getIntExtra(Decoders.decode(new byte[]{}, 42), -1));
        NativeAdData data = request != null ? AdRegistry.getInstance().getNativeData(request) : null;
        // instanceof is also false for null, so this covers both a missing request and missing or
        // wrong-typed data.
        if (!(data instanceof NativeAdContent)) {
            finish();
            return;
        }
        AdCardView card = new AdCardView(this, (NativeAdContent) data);
        card.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        try {
            // The card draws into this host, which calls back attach or addView to place its
            // views.
            card.setContent(this);
        } catch (RuntimeException e) {
            // a card that cannot be drawn fails its request, as the native ad manager's own cards do
            request.setError("", "no card: " + e.getMessage());
            // request is non-null here, because data could only be set when a request was found.
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void attach(View view, String tag) {
        // attach fills the container (-1 is MATCH_PARENT both ways), while the other two add
        // methods use the default layout parameters.
        content.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addBannerView(View view, String tag) {
        content.addView(view);
    }

    @Override
    public void addView(View view, String tag) {
        content.addView(view);
    }
}
