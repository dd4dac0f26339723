package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Stand-in for a loaded MiMo reward video: shown over the activity, it plays for {@link #PLAY_MS}, then completes
 * and rewards; its close button closes it, skipping the video if it has not completed yet.
 */
public class MMRewardVideoAd {
    public static final long PLAY_MS = 15000;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final String placementId;
    private RewardVideoAdInteractionListener listener;
    private boolean completed;
    private View view;

    MMRewardVideoAd(String placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(MMAdError.NO_VIEW, "no activity"));
            return;
        }
        // No video plays here; completion and reward come from a fixed 15-second main-thread
        // timer, not from the length of real media.
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                completed = true;
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
            }
        };
        view = StandIn.adView(activity, placementId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMRewardVideoAd.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandIn.cancel(complete);
                if (!completed) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
        StandIn.showOver(activity, view);
        listener.onAdShown(this);
        StandIn.later(complete, PLAY_MS);
    }

    public void destroy() {
        StandIn.remove(view);
    }
}
