package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/** Stand-in for the MiMo SDK's reward-video loader: one video for any placement it is given. */
public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String placementId;

    public MMAdRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Unlike the SDK's network request, this answers a turn later with one video ad for any
     * non-empty placement id.
     */
    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                MMAdError error = StandIn.check(placementId);
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                } else {
                    listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId));
                }
            }
        });
    }
}
