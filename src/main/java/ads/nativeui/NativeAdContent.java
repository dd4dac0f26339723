package ads.nativeui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.base.core.AdController2;

public class NativeAdContent extends NativeAdData {

    public NativeAdContent(Context context, AdController2 controller) {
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

    public AdController2 getController2() {
        return this.controller;
    }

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
}
