/*
 * Loads single feed ads from the Xiaomi mediation SDK for an AdRequest and wraps each one in a
 * NativeAdContent that the request then renders. It also registers the rendered view for click and
 * impression tracking, and destroys the ad when it is closed or removed. loadAdIfNeeded checks the
 * request's ad type and calls loadFeedAd. loadFeedAd stores the built content in adEntries under
 * the request id. A registrar callback on that content later calls registerFeedAd, which sends SDK
 * interaction and video events back to the request. destroyAd and removeAd both key their cleanup
 * on that same request id.
 */
package app.mediation.feed;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ex.wdxys.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.codec.text.strings.decode.StringDecoder;
import app.codec.text.strings.decode.TextDecoder;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.sdk.util.view.ContainerHelper;
import ad.util.log.AdLogger;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdData;
import ads.nativeui.NativeAdBinding;
import app.settings.ActivityTracker;
import app.asset.crypt.AdFactory;
import app.asset.crypt.IntPair;

public class AdLoader {
    /**
     * Id of the request whose view was registered last, so a repeated registrar call for the same
     * id is skipped. The starting value of -2 lets the first registration through unless a request
     * id is itself -2.
     */
    public int currentIndex = -2;
    public SparseArray<Integer> adPositions = new SparseArray();
    /**
     * Maps request id to the content built in loadFeedAd. The SDK ad kept as the content's extra
     * is what destroyAd destroys.
     */
    public SparseArray<NativeAdContent> adEntries = new SparseArray();
    /**
     * Set by adjustAdLimit to the smaller of the two limits read from AdFactory.
     */
    public int adLimit;
    public SparseArray<FrameLayout> adContainers = new SparseArray();

    public void onAdEvent(final AdRequest adController2, final AdHost event) {
    }

    /**
     * Destroys the SDK ad held as the content's extra, then drops the adEntries entry. adPositions
     * and adContainers are left as they are, and a null request or an id with no entry does
     * nothing.
     */
    public void destroyAd(AdRequest adController2) {
        AdLogger.d(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 248));
        if (adController2 != null) {
            NativeAdContent mNativeAd = adEntries.get(adController2.getId());
            if (mNativeAd != null) {
                MMFeedAd mmFeedAd = (MMFeedAd) mNativeAd.getExtra();
                if (mmFeedAd != null) {
                    mmFeedAd.destroy();
                }
                adEntries.remove(adController2.getId());
            }
        }
    }


    /**
     * Clears the id from the position and content maps and detaches its container from the view
     * tree. The container entry is dropped only when it had a parent. Any exception, such as a
     * null request, is swallowed.
     */
    public void removeAd(AdRequest adController2) {
        try
        {
            final int id=   adController2.getId();
            adPositions.remove(id);
            adEntries.remove(id);
            FrameLayout container=adContainers.get(id);
            if (container != null) {
                if (container.getParent() != null) {
                    ContainerHelper.removeFromParent(container);
                    adContainers.remove(id);
                }
            }
        }
        catch (Exception e){}
    }

    public void onAdRemoved(AdRequest adController2) {
        destroyAd(adController2);
    }

    /**
     * Matches the type by hash first and then by equals, so a colliding hash alone does not match.
     * The sentinel 65535 falls through to the default branch. All four recognised types lead to
     * the same feed load, and any other type returns without loading.
     */
    public void loadAdIfNeeded(AdRequest adController2) {
        String adType = adController2.getAdType();
        char c = 65535;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 217))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 134))) {
                    c = 1;
                    break;
                }
                break;
            case -1643404568:
                if (adType.equals(StringDecoder.decode(new byte[]{}, 8))) {
                    c = 2;
                    break;
                }
                break;
            case 108417:
                if (adType.equals(TextDecoder.decode(new byte[]{}, 127))) {
                    c = 3;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 2:
            case 3:
                loadFeedAd(adController2);
                break;
            default:
                return;
        }
    }

    /**
     * Needs a live foreground activity for the SDK. Without one it reports an error and returns
     * before any load starts.
     */
    public void loadFeedAd(AdRequest adController2) {
        final AdRequest adController = adController2;
        final Activity activity = ActivityTracker.getInstance().getActivityOrNull();
        if (activity == null) {
            AdLogger.e(TextDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 159));
            adController.reportError(StringDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 59), "", "");
            return;
        }
        MMAdFeed mMAdFeed = new MMAdFeed(activity, adController.getPlacementId());
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Only one ad is requested, and onFeedAdLoaded uses just the first list element.
        mMAdConfig.adCount = 1;
        mMAdConfig.setFeedActivity(activity);
        mMAdFeed.load(mMAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mMAdError) {
                AdLogger.e(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 184) + mMAdError.errorCode + TextDecoder.decode(new byte[]{}, 233) + mMAdError.externalErrorCode + TextDecoder.decode(new byte[]{}, 166) + mMAdError.errorMessage);
                adController.reportLoadError(TextDecoder.decode(new byte[]{}, 207), "", mMAdError.errorCode + TextDecoder.decode(new byte[]{}, 136) + mMAdError.externalErrorCode, StringDecoder.decode(new byte[]{}, 208) + mMAdError.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // Load success is reported before the list is checked, so an empty result is
                // reported as loaded and then as no ad.
                adController.onAdLoaded();
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    AdLogger.d(TextDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 159));
                    adController.onNoAd("", TextDecoder.decode(new byte[]{}, 174));
                    return;
                }
                MMFeedAd mMFeedAd = list.get(0);
                final NativeAdContent nativeAd = new NativeAdContent(ActivityTracker.getInstance().getApplication(), adController);
                nativeAd.setExtra(mMFeedAd);
                // Falls back to the bundled logo drawable when the SDK gives none. The cast
                // assumes that resource decodes to a BitmapDrawable.
                if (mMFeedAd.getAdLogo() != null) {
                    nativeAd.setImage(mMFeedAd.getAdLogo());
                } else {
                    nativeAd.setImage(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
                }
                String cTAText = mMFeedAd.getCTAText();
                AdLogger.d(TextDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 11) + cTAText + TextDecoder.decode(new byte[]{}, 74) + mMFeedAd.getBrand());
                nativeAd.setSubtitle(mMFeedAd.getCTAText());                   //副标题
                nativeAd.setCallToAction(mMFeedAd.getTitle());                //CTA
                nativeAd.setAdvertiser(mMFeedAd.getDescription());          //Advertiser
                // When the description is empty, the title is used as the advertiser text.
                if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
                    nativeAd.setAdvertiser(mMFeedAd.getTitle());
                }
                nativeAd.setStore(mMFeedAd.getIcon().getUrl());
                nativeAd.setTitle(StringDecoder.decode(new byte[]{}, 111));
                // The SDK image URLs are passed to the content as its keywords list.
                List<String> imageUrls = new ArrayList<>();
                for (MMAdImage mMAdImage : mMFeedAd.getImageList()) {
                    imageUrls.add(mMAdImage.getUrl());
                }
                nativeAd.addKeywords(imageUrls);
                // Closing the native ad destroys it through destroyAd, using this request's id.
                adController.setCloseListener(new AdRequest.NativeCloseListener() {
                    @Override
                    public void nativeClose() {
                        destroyAd(adController);
                    }
                });

                // Both registrars share the currentIndex guard, so only the first registration for
                // a given request id reaches registerFeedAd. Registering the same id again right
                // after is ignored, while a different id in between re-enables it.
                nativeAd.setFrameRegistrar(new NativeAdData.FrameAdRegistrar() {
                    @Override
                    public void registerAd(NativeAdBinding nativeView,  final List<View> mojitoClickViews, final FrameLayout.LayoutParams layoutParams) {
                        if (currentIndex != adController.getId()) {
                            currentIndex = adController.getId();
                            registerFeedAd(activity, adController, nativeAd, (ViewGroup) nativeView.getView(), mojitoClickViews, layoutParams);
                        }
                    }
                });
                nativeAd.setGroupRegistrar(new NativeAdData.GroupAdRegistrar() {
                    @Override
                    public void registerAd(ViewGroup container, List<View> list, FrameLayout.LayoutParams layoutParams) {
                        if (currentIndex != adController.getId()) {
                            currentIndex = adController.getId();
                            registerFeedAd(activity, adController, nativeAd, container, list, layoutParams);
                        }
                    }
                });
                // A video view takes priority. Without one, the ad is rejected only when icon,
                // images and link are all missing, and then it is neither stored nor set on the
                // request.
                View adContainer = mMFeedAd.getVideoView(activity);
                if (adContainer != null) {
                    nativeAd.setAdView(adContainer);
                } else if (nativeAd.getIcon() == null && nativeAd.getImages().size() == 0 && TextUtils.isEmpty(nativeAd.getLink())) {
                    AdLogger.d(TextDecoder.decode(new byte[]{}, 26), TextDecoder.decode(new byte[]{}, 57));
                    adController.reportLoadError(StringDecoder.decode(new byte[]{}, 96), TextDecoder.decode(new byte[]{}, 167), TextDecoder.decode(new byte[]{}, 176), TextDecoder.decode(new byte[]{}, 68));
                    return;
                }
                // The content is stored before setContent so that destroyAd can find it from any
                // callback that setContent triggers.
                adEntries.put(adController.getId(), nativeAd);
                adController.setContent(nativeAd);
            }
        });
    }

    /**
     * Starts a feed load directly, without the ad type check that loadAdIfNeeded makes.
     */
    public void requestAd(AdRequest adController2) {
        loadFeedAd(adController2);
    }


    /**
     * The arguments are ignored and the result is always true. Example: limits of 12 and 8 set
     * adLimit to 8, and limits of 5 and 8 keep it at 5.
     */
    public boolean adjustAdLimit(String... strs) {
        IntPair limitTuple = AdFactory.getAdLimits(ActivityTracker.getInstance().getApplication());
        adLimit = limitTuple.getFirst();
        int min = limitTuple.getSecond();
        if (adLimit > min) {
            adLimit = min;
        }
        if (adLimit > min) {
            min = (min * 9) / 10;
        } else {
            min = (adLimit * 9) / 10;
        }

        return true;
    }

    /**
     * Binds the SDK ad to the rendered view. The parent view is passed twice and also wrapped in a
     * one-element list, alongside the caller's click views and layout params. nativeAdContent must
     * hold an MMFeedAd as its extra, as loadFeedAd sets, or the cast fails.
     */
    public final void registerFeedAd(final Activity activity, final AdRequest adController2, final NativeAdContent nativeAdContent, final ViewGroup mojitoParent, final List<View> mojitoClickViews, final FrameLayout.LayoutParams layoutParams) {
        AdLogger.e(TextDecoder.decode(new byte[]{}, 46), TextDecoder.decode(new byte[]{}, 174));
        List<View> arrayList = new ArrayList<>();
        arrayList.add(mojitoParent);
        ((MMFeedAd) nativeAdContent.getExtra()).registerView(activity, mojitoParent, mojitoParent, arrayList, mojitoClickViews, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd mMFeedAd) {
                adController2.onClick();
                AdLogger.d(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 46));
            }

            @Override
            public void onAdError(MMFeedAd mMFeedAd, MMAdError mMAdError) {
                AdLogger.d(TextDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 219) + mMAdError.errorCode + StringDecoder.decode(new byte[]{}, 16) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 107) + mMAdError.errorMessage);
                adController2.reportError(StringDecoder.decode(new byte[]{}, 245), "", String.valueOf(mMAdError.errorCode), StringDecoder.decode(new byte[]{}, 66) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 162) + mMAdError.errorMessage);
                AdRegistry.getInstance().onAdFailed(adController2.getSlotId());
            }

            @Override
            public void onAdShown(MMFeedAd mMFeedAd) {
                adController2.onShown();
                AdLogger.d(StringDecoder.decode(new byte[]{}, 133), TextDecoder.decode(new byte[]{}, 102));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoCompleted() {
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError mMAdError) {
                // Only the SDK error code and message are forwarded, and the external error code
                // is left out.
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoError(mMAdError.errorCode, TextDecoder.decode(new byte[]{}, 32) + mMAdError.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int i) {
                // The value the SDK passes here is not forwarded to the video listener.
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoPause() {
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (nativeAdContent.getVideoListener() != null) {
                    nativeAdContent.getVideoListener().onVideoAdStartPlay();
                }
            }

            @Override
            public void onProgressUpdate(long j, long j2) {
            }
        });
    }
}
