/*
 * Wraps a mediation SDK's rewarded video ads for the app's own ad requests, keyed by each
 * request's id. loadAd builds an orientation-dependent config against the current activity and
 * caches the loaded ad in the map. showAd attaches a listener that sets the shared rewarded flag
 * when the video completes or grants a reward. Closing routes to closeAd, which reports either a
 * rewarded close or a failure, releases the request and drops its cache entry. loadAd must succeed
 * before showAd, or showAd reports a failure.
 */
package ad.feed.view.card;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import app.settings.ActivityTracker;
import app.config.remote.AppSettings;
import ad.util.log.AdLogger;

public class RewardVideoManager {

    /**
     * One flag for the whole manager, not per request: showAd resets it and the listener callbacks
     * set it, so only one ad in flight is tracked.
     */
    public boolean rewarded = false;
    /**
     * Prefixed to every log message this class writes.
     */
    public String tag = XorDecoder.decode(new byte[]{}, 3);
    /**
     * Maps a request id to its loaded ad; destroyAd leaves the key with a null value, which showAd
     * then treats as "no ad".
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();//广告缓存

    /**
     * Clears the cache slot before destroying, so a later showAd for the same id finds null. Any
     * exception, including from destroy, is swallowed.
     */
    public void destroyAd(final AdRequest adController) {
        try {
            int id = adController.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 加载广告
     */
    public void loadAd(final AdRequest adController) {
        // Loading needs a live activity for the SDK and the reward activity; without one the
        // request fails at once and nothing is cached.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            AdLogger.logWarn(StringDecoder.decode(new byte[]{}, 25), tag + StringDecoder.decode(new byte[]{}, 132));
            adController.notifyFailed(XorDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 137), "", "");
            return;
        }

        MMAdRewardVideo ad = new MMAdRewardVideo(activity.getApplication(), adController.getSlotId());

        AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 145), tag + XorDecoder.decode(new byte[]{}, 0));
        MMAdConfig mMAdConfig = new MMAdConfig();
        // These portrait sizes are defaults that both branches below overwrite.
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.rewardCount = 5;
        mMAdConfig.rewardName = XorDecoder.decode(new byte[]{}, 225);
        mMAdConfig.userId = XorDecoder.decode(new byte[]{}, 176);
        // Orientation value 0 selects landscape: for example, 1920 by 1080 for image and view
        // instead of 1080 by 1920.
        boolean isLandScape = AppSettings.getInstance().getOrientation() == 0;
        if (isLandScape) {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
        } else {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
        }
        // Passes the activity captured above to the config; showAd looks up its own activity
        // separately.
        mMAdConfig.setRewardVideoActivity(activity);
        ad.load(mMAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                AdLogger.logInfo(XorDecoder.decode(new byte[]{}, 70), tag + StringDecoder.decode(new byte[]{}, 216));
                // Caches under the request id, replacing any earlier ad for that id without
                // destroying it.
                ads.put(adController.getId(), ad);
                adController.notifyLoaded();
                adController.notifyReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                AdLogger.logWarn(XorDecoder.decode(new byte[]{}, 5), tag + XorDecoder.decode(new byte[]{}, 35) + error.errorCode + XorDecoder.decode(new byte[]{}, 235) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 172) + error.errorMessage);
                // The SDK error code becomes the code string, and the external code and message
                // are joined into the detail text.
                adController.notifyLoadFailed(XorDecoder.decode(new byte[]{}, 217), "", error.errorCode + "", StringDecoder.decode(new byte[]{}, 184) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 235) + error.errorMessage);
            }
        });
    }

    public void showAd(final AdRequest adController, AdHost host) {
        MMRewardVideoAd ad = ads.get(adController.getId());
        // Uses getActivityOrNull, unlike loadAd, and checks for an activity before checking that
        // an ad is cached.
        Activity activity = ActivityTracker.getInstance().getActivityOrNull();
        if (activity == null) {
            AdLogger.logWarn(XorDecoder.decode(new byte[]{}, 28), tag + XorDecoder.decode(new byte[]{}, 169));
            adController.notifyFailed(XorDecoder.decode(new byte[]{}, 17), XorDecoder.decode(new byte[]{}, 35), "", "");
            return;
        }
        if (ad != null) {
            // Reset before each show so a reward from an earlier ad does not carry over.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    AdLogger.logInfo(XorDecoder.decode(new byte[]{}, 119), tag + XorDecoder.decode(new byte[]{}, 212));
                    adController.notifyShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    AdLogger.logWarn(StringDecoder.decode(new byte[]{}, 134), tag + XorDecoder.decode(new byte[]{}, 133) + error.errorCode + StringDecoder.decode(new byte[]{}, 106) + error.externalErrorCode + XorDecoder.decode(new byte[]{}, 67) + error.errorMessage);
                    adController.notifyFailed(StringDecoder.decode(new byte[]{}, 180), "", error.errorCode + "", XorDecoder.decode(new byte[]{}, 125) + error.externalErrorCode + XorDecoder.decode(new byte[]{}, 213) + error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 114), tag + XorDecoder.decode(new byte[]{}, 62));
                    // Finishing the video counts as earning the reward, as does onAdReward below.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip leaves the flag unchanged, so the close reports failure unless a
                    // reward or completion came first.
                    AdLogger.logInfo(XorDecoder.decode(new byte[]{}, 131), tag + XorDecoder.decode(new byte[]{}, 164));
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 177), tag + StringDecoder.decode(new byte[]{}, 174));
                    // Closing hands off to closeAd, which decides between reward and failure.
                    closeAd(adController);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    AdLogger.logInfo(XorDecoder.decode(new byte[]{}, 100), tag + StringDecoder.decode(new byte[]{}, 27));
                    adController.notifyClicked();
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    AdLogger.logInfo(XorDecoder.decode(new byte[]{}, 66), tag + XorDecoder.decode(new byte[]{}, 253));
                    rewarded = true;
                }
            });

            ad.showAd(activity);
        } else {
            AdLogger.logWarn(XorDecoder.decode(new byte[]{}, 224), tag + StringDecoder.decode(new byte[]{}, 202));
            adController.notifyFailed(XorDecoder.decode(new byte[]{}, 5), XorDecoder.decode(new byte[]{}, 95), "", "");
        }
    }

    /**
     * A null request is ignored. Otherwise exactly one of closeRewarded or notifyFailed is sent,
     * depending on the flag, and release is called in either case.
     */
    public void closeAd(final AdRequest adController) {
        if (adController != null) {
            //处理激励广告的通知
            if (rewarded) {
                adController.closeRewarded();//关闭广告
            } else {
                adController.notifyFailed(StringDecoder.decode(new byte[]{}, 91), XorDecoder.decode(new byte[]{}, 142), "", "");
            }
            AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 115), tag + XorDecoder.decode(new byte[]{}, 139) + rewarded);
            adController.release();//请求资源释放

            // Removes entries whose key equals the request id through the iterator, so the map is
            // not changed during iteration. The removed ad is not destroyed here.
            if (ads != null && ads.size() > 0) {
                Iterator it = ads.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry item = (Map.Entry) it.next();
                    if (((Integer) item.getKey()).intValue() == adController.getId()) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Ignores its arguments and reports availability in all cases.
     */
    public boolean isAvailable(String... args) {
        return true;
    }

}
