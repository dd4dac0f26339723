/*
 * Base record for a native ad, holding its text, bitmaps, view, listeners and the AdRequest that
 * produced it. The two register methods first pass the views to an optional registrar hook. If a
 * controller is present and its state is not -1, they then set options on it, choosing a pair by
 * isSupported(), and refresh it. destroy resets the controller, recycles the icon, drops most
 * references and finally releases the controller, so use the object only before that call.
 */
package ads.nativeui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ad.base.core.AdRequest;
import ad.util.log.AdLogger;
import adsdk.support.text.codec.impl.StringCipher;
import adsdk.support.text.codec.impl.StringDecoder;

public class NativeAdData {

    public FrameAdRegistrar frameRegistrar;
    public GroupAdRegistrar groupRegistrar;
    public Object extra;
    public String advertiser;
    public String description;
    public String title;
    public String callToAction;
    public AdExtras adExtras;
    /**
     * Created at construction so appends work from the start; destroy clears it and leaves it
     * null, after which getKeywords returns null.
     */
    public List<String> keywords = new ArrayList<>();
    public String store;
    public String subtitle;
    public AdMarker marker;
    public VideoAdListener videoListener;
    public AdRequest controller;
    public View adView;
    public Bitmap image;
    public Bitmap icon;
    public Bitmap bigBitmap;
    public Object template;
    public String link;

    public interface AdExtras {

    }

    public interface AdMarker {

    }

    public interface VideoAdListener {

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoError(int code, String message);

        void onVideoLoad();
    }

    public NativeAdData() {
    }

    /**
     * Only the controller is kept; the context argument is ignored.
     */
    public NativeAdData(Context context, AdRequest controller) {
        this.controller = controller;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setAdExtras(AdExtras adExtras) {
        this.adExtras = adExtras;
    }

    public View getView() {
        return this.adView;
    }

    public List<String> getKeywords() {
        return this.keywords;
    }

    public String getTitle() {
        return this.title;
    }

    public AdRequest getController() {
        return this.controller;
    }

    /**
     * Casts params before delegating, so any LayoutParams that is not a FrameLayout.LayoutParams
     * throws ClassCastException.
     */
    public void registerAd2(ViewGroup group, List<View> views, ViewGroup.LayoutParams params) {
        this.registerGroupAd(group, views, (FrameLayout.LayoutParams) params);
    }

    /**
     * The registrar is optional; without one, the controller step below still runs.
     */
    public void registerFrameAd(NativeAdBinding adView, List<View> views, FrameLayout.LayoutParams params) {
        if (this.frameRegistrar != null) {
            this.frameRegistrar.registerAd(adView, views, params);
        }


        // A state of -1 skips both setting the options and the refresh.
        if (this.controller != null && this.controller.getState() != -1) {
            // isSupported() decides which of two option pairs from StringDecoder and StringCipher
            // is sent.
            if (this.controller.isSupported()) {
                this.controller.setOptions(StringDecoder.decode(new byte[]{}, 131), StringCipher.decode(new byte[]{}, 123));
            } else {
                this.controller.setOptions(StringCipher.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 53));
            }
            // Refresh comes after setOptions, so the refresh runs with the options just set.
            this.controller.refresh();
        }

    }

    public String getCallToAction() {
        return this.callToAction;
    }

    public String getDescription() {
        return this.description;
    }

    public String getStore() {
        return this.store;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * Works like registerFrameAd but uses groupRegistrar and its own option pairs.
     */
    public void registerGroupAd(ViewGroup group, List<View> views, FrameLayout.LayoutParams params) {
        if (this.groupRegistrar != null) {
            this.groupRegistrar.registerAd(group, views, params);
        }


        if (this.controller != null && this.controller.getState() != -1) {
            if (this.controller.isSupported()) {
                this.controller.setOptions(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 51));
            } else {
                this.controller.setOptions(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 1));
            }

            this.controller.refresh();
        }

    }

    public Bitmap getImage() {
        return this.image;
    }

    /**
     * The controller is reset first. It is released only at the end, after the local fields are
     * cleared.
     */
    public void destroy() {
        if (this.controller != null) {
            this.controller.reset();
        }
        AdLogger.log(StringCipher.decode(new byte[]{}, 209), StringCipher.decode(new byte[]{}, 121));
        // The icon is the only bitmap recycled here. The isRecycled check stops a second destroy
        // from recycling it again.
        if (this.icon != null && !this.icon.isRecycled()) {
            this.icon.recycle();
        }

        this.icon = null;
        this.image = null;


        if (this.extra != null) {
            this.extra = null;
        }

        // The list is cleared before the field is nulled, so callers still holding it from
        // getKeywords see it empty.
        if (this.keywords != null) {
            this.keywords.clear();
            this.keywords = null;
        }

        if (this.marker != null) {
            this.marker = null;
        }

        if (this.groupRegistrar != null) {
            this.groupRegistrar = null;
        }

        if (this.adExtras != null) {
            this.adExtras = null;
        }

        if (this.videoListener != null) {
            this.videoListener = null;
        }

        // The controller field is not cleared, so getController still returns the released object
        // after destroy.
        if (this.controller != null) {
            this.controller.release();
        }

        if (this.adView != null) {
            this.adView = null;
        }

    }

    public String getAdvertiser() {
        return this.advertiser;
    }

    public interface GroupAdRegistrar {
        void registerAd(ViewGroup group, List<View> views, FrameLayout.LayoutParams params);
    }

    public interface FrameAdRegistrar {
        void registerAd(NativeAdBinding adView, List<View> views, FrameLayout.LayoutParams params);
    }
}
