package com.xiaomi.ad.mediation.splashad;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for the MiMo SDK's splash ad: a load shows the ad in the config's splash container at once; a click
 * on it is a click, its close button a skip, and it is dismissed when its time (the config's timeout) is up.
 */
public class MMAdSplash {
    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final String placementId;

    public MMAdSplash(android.app.Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandIn.check(placementId);
                if (error == null && config.container == null) {
                    error = new MMAdError(MMAdError.NO_VIEW, "no splash container");
                }
                if (error != null) {
                    listener.onError(error);
                    return;
                }
                final View[] ad = new View[1];
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        StandIn.remove(ad[0]);
                        listener.onAdDismissed();
                    }
                };
                ad[0] = StandIn.adView(config.container.getContext(), placementId, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StandIn.cancel(dismiss);
                        listener.onAdSkip();
                    }
                });
                config.container.addView(ad[0], -1, -1);
                listener.onAdShow();
                StandIn.later(dismiss, config.splashAdTimeOut);
            }
        });
    }
}
