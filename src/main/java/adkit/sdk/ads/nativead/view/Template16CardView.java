package adkit.sdk.ads.nativead.view;

import android.content.Context;

import ad.banner.card.AdCardView;
import ads.nativeui.NativeAdContent;

/** A native ad card of one open type, drawn as the main native card. */
public class Template16CardView extends AdCardView {
    public Template16CardView(Context context, NativeAdContent adData) {
        super(context, adData);
    }
}
