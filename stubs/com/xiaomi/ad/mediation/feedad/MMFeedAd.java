package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a loaded MiMo feed ad that the app draws itself: texts named after its placement, no logo, no
 * image addresses, and a media view. Once its views are registered it reports its showing, and a click on any
 * of the views given as clickable is its click.
 */
public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();

        void onProgressUpdate(long position, long duration);
    }

    private final String placementId;

    MMFeedAd(String placementId) {
        this.placementId = placementId;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "OPEN";
    }

    public String getBrand() {
        return "MiMo";
    }

    public String getTitle() {
        return "AD " + placementId;
    }

    public String getDescription() {
        return "ad of " + placementId;
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    /**
     * This gives an empty green view with no video in it, where the SDK gives a view that plays
     * the ad's media.
     */
    public View getVideoView(Context context) {
        View media = new FrameLayout(context);
        media.setBackgroundColor(Color.rgb(0x43, 0xa0, 0x47));
        return media;
    }

    /**
     * The container, customContainer, mediaParams and videoListener are ignored here, so no video
     * callback ever comes, and onAdShown is posted a turn later whether or not the views are on
     * screen.
     */
    public void registerView(Context context, ViewGroup container, ViewGroup customContainer, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams mediaParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMFeedAd.this);
            }
        });
    }

    public void destroy() {
    }
}
