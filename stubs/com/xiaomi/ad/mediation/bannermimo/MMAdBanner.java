package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/** Stand-in for the MiMo SDK's banner loader: one banner for any placement it is given. */
public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final String placementId;

    public MMAdBanner(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /**
     * Unlike the SDK, which requests ads over the network, this answers one main-loop turn later
     * with no request and returns one banner for any non-empty placement id.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandIn.check(placementId);
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(placementId, config)));
                }
            }
        });
    }
}
