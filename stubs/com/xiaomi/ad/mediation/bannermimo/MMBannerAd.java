package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for a loaded MiMo banner: shown in the config's banner container; its close button dismisses it. */
public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final String placementId;
    private final MMAdConfig config;

    MMBannerAd(String placementId, MMAdConfig config) {
        this.placementId = placementId;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(MMAdError.NO_VIEW, "no banner container");
            return;
        }
        // The banner here is a local blue view labelled with the placement, not ad content the SDK
        // fetched.
        View ad = StandIn.adView(config.container.getContext(), placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDismissed();
            }
        });
        config.container.addView(ad, -1, Math.max(config.viewHeight, 1));
        listener.onAdShow();
    }
}
