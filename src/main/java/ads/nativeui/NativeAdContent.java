/*
 * Holds one native ad's assets and lets the loading code fill them in, by adding setters and
 * getters over the fields inherited from NativeAdData. Many accessors share fields: getImages and
 * getImageList both return the keywords list, getIconUrl returns store, and getButtonText returns
 * subtitle. The lower group of methods reads nothing local and calls the AdRequest passed to the
 * constructor each time. Those methods need a non-null controller.
 */
package ads.nativeui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.base.core.AdRequest;

public class NativeAdContent extends NativeAdData {

    /**
     * The base constructor stores only the controller, so the context is not kept.
     */
    public NativeAdContent(Context context, AdRequest controller) {
        super(context, controller);
    }

    public void setFrameRegistrar(FrameAdRegistrar frameRegistrar) {
        this.frameRegistrar = frameRegistrar;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public View getView() {
        return this.adView;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public Object getExtra() {
        return this.extra;
    }

    public AdRequest getController2() {
        return this.controller;
    }

    /**
     * Appends to the inherited list, so call it before destroy; destroy sets the list to null and
     * a later call would throw NullPointerException.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    public void setStore(String store) {
        this.store = store;
    }

    @Override
    public String getCallToAction() {
        return this.callToAction;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setGroupRegistrar(GroupAdRegistrar groupRegistrar) {
        this.groupRegistrar = groupRegistrar;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public VideoAdListener getVideoListener() {
        return this.videoListener;
    }

    @Override
    public String getAdvertiser() {
        return this.advertiser;
    }

    /**
     * Writes the same adView field as setAdView, so the later of the two calls wins.
     */
    public void setView(View view) {
        this.adView = view;
    }

    public Object getTemplate() {
        return this.template;
    }

    public void setTemplate(Object template) {
        this.template = template;
    }

    /** The image addresses. */
    public List<String> getImages() {
        // Returns the live keywords list, not a copy, so changes to the result change this ad's
        // list.
        return this.keywords;
    }

    public List<String> getImageList() {
        return this.keywords;
    }

    public String getLink() {
        return this.link;
    }

    /** The icon's address. */
    public String getIconUrl() {
        // Reads the store field, the value written by setStore.
        return this.store;
    }

    /**
     * Reads the subtitle field, so it returns the same value as getSubtitle.
     */
    public String getButtonText() {
        return this.subtitle;
    }

    /** The main image as shown. */
    public void setBitmap(Bitmap bitmap) {
        this.bigBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return this.bigBitmap;
    }

    public Bitmap getBigBitmap() {
        return this.bigBitmap;
    }

    // ---- The request's config, as the cards read it ----

    public String getSource() {
        // None of these methods caches anything; each call goes to the controller.
        return this.controller.getSource();
    }

    public String getPlacement() {
        return this.controller.getPlacement();
    }

    public String getLayoutType() {
        return this.controller.getAdStyle();
    }

    public String getConfigValue(String key) {
        return this.controller.getExtra(key);
    }

    /**
     * Integer.parseInt throws NumberFormatException on null as well as on bad text, so a missing
     * key and a non-numeric value both give 0; for example "42" gives 42 and "4x" gives 0.
     */
    public int getIntConfig(String key) {
        try {
            return Integer.parseInt(getConfigValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stores the value through controller.putExtra; this object keeps no copy.
     */
    public void setParam(String key, String value) {
        this.controller.putExtra(key, value);
    }

    /**
     * Uses the same controller.getExtra lookup as getConfigValue and returns the raw string
     * without parsing it.
     */
    public String getJson(String key) {
        return this.controller.getExtra(key);
    }

    public void reportError(String type, String message, String code, String detail) {
        this.controller.reportError(type, message, code, detail);
    }
}
