package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the MiMo SDK's feed (native) ad loader: the config's count of ads for any placement it is given. */
public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    private final String placementId;

    public MMAdFeed(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    /**
     * This answers a turn later with no network request; it builds exactly config.adCount ads, so
     * a count of 0 gives an empty list.
     */
    public void load(final MMAdConfig config, final FeedAdListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandIn.check(placementId);
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                    return;
                }
                List<MMFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < config.adCount; i++) {
                    ads.add(new MMFeedAd(placementId));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }
}
