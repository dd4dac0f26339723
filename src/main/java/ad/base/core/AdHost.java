package ad.base.core;

import android.app.Activity;
import android.view.View;

/** Where ads are shown: the game's activity and the ad layers over it, one layer a tag. */
public interface AdHost {
    Activity getActivity();

    /** Puts a full-size ad view (a splash) in the tag's layer. */
    void attach(View view, String tag);

    /** Puts a banner view, laid out by its own parameters, in the tag's layer. */
    void addBannerView(View view, String tag);

    /** Puts a view (a native ad card) in the tag's layer. */
    void addView(View view, String tag);
}
