/*
 * Builds and lays out a native interstitial ad card. initViews picks a bare frame or an inflated
 * layout by store, binds the dismiss listeners and registers the click targets. render then sizes
 * the card from the ad's configured geometry and source, and the image and media setters drop the
 * creative into the ratio container. The view fields are filled by initViews and read by render,
 * onClick and the listeners, so initViews must run before render. Any exception during sizing
 * makes render report an error on the ad and return false.
 */
package app.sdk.ad.nativeui.card;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ex.wdxys.mi.R;
import com.ratio.RatioFrameLayout;

import app.lib.text.codec.strings.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdBinding;
import ad.banner.base.BaseAdCard;
import app.sdk.ad.tracking.ViewTracker;
import app.settings.ActivityTracker;
import app.config.remote.AppSettings;
import app.core.sdk.base.display.DensityUtil;
import app.sdk.common.util.display.TabletUtil;
import app.asset.crypt.AdFactory;
import app.asset.crypt.IntPair;
import ad.util.log.AdLogger;

/**
 * Widget fields are set only by the inflated-layout branch of initViews. The bare-frame branch
 * leaves all but rootView and mediaContainer null, which is why the listener binding checks each
 * one for null.
 */
public class NativeInterstitialCard extends BaseAdCard {
    public RelativeLayout contentLayout;
    public RatioFrameLayout mediaContainer;
    public ImageView markerView;
    public ImageView indicatorView;
    public ImageView touchView;
    public ImageView infoIcon;
    public ImageView closeButton;
    public ViewGroup rootView;
    /**
     * Tag used for every log line this card writes.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 81);
    /**
     * Store name copied from the ad in initViews. render's default branch overwrites it, which
     * changes what onClick later compares against.
     */
    public String adType;

    public NativeInterstitialCard(@NonNull Context context, NativeAdContent nativeAdContent) {
        super(context, nativeAdContent);
    }

    /**
     * Sizes the close button as a square, converting dp to pixels. At 10 dp or below it first
     * swaps in copied layout params with a 22-pixel top and left margin. For example, a hide time
     * of 5 in render calls this with 10, so the margin is applied and the button becomes 10 dp
     * square.
     */
    private void setCloseButtonSize(final float newSize) {
        if (newSize <= 10) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(params);
        }
        closeButton.getLayoutParams().width = DensityUtil.dp2px(ActivityTracker.getInstance().getApplication(), newSize);
        closeButton.getLayoutParams().height = DensityUtil.dp2px(ActivityTracker.getInstance().getApplication(), newSize);
        // The size fields were changed in place on the live params, so a layout pass must be
        // requested for them to take effect.
        closeButton.requestLayout();
    }

    /**
     * After the base click handling, a click on an ad of one particular source and store enlarges
     * the close button to 20 dp.
     */
    @Override
    public void onClick() {
        super.onClick();
        // A null or empty source becomes the empty string, so the comparison never sees null.
        // Lower-casing makes the source side of the match case-insensitive.
        String adSource = !(TextUtils.isEmpty(adData.getSource())) ? adData.getSource().toLowerCase() : "";
        if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 143))
                && StringDecoder.decode(new byte[]{}, 19).equals(adType)) {
            AdLogger.log(logTag, XorDecoder.decodeXor(new byte[]{}, 7));
            setCloseButtonSize(20);
        }
    }

    /**
     * Wraps a bitmap creative in a new image view that fills the container's width, keeps its
     * aspect ratio through FIT_CENTER and sits centered.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, params);
    }

    /**
     * Adds an already built media view centered at its own size.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, params);

        // The tracker logs the media view's measured size once, at its first layout, and then
        // removes itself.
        ViewTracker.track(mediaView);
    }

    /**
     * Returns true once the card's layout params are set. It returns false when the configured
     * start Y lies below the screen or when any step throws, and reports an error on the ad in
     * both cases.
     */
    @Override
    public boolean render() {
        // Screen size as a pair. The first value is used as the width and the second as the height
        // throughout.
        IntPair screenInfo = AdFactory.getScreenSize(AdRegistry.getInstance().getApplication());
        try {
        // All four geometry values must be present integer strings. A missing or non-numeric one
        // throws here and lands in the catch, so render fails even for store types that never use
        // these values.
        int contentWidth = Integer.parseInt(adData.getConfigValue(StringDecoder.decode(new byte[]{}, 138)));
        int contentHeight = Integer.parseInt(adData.getConfigValue(XorDecoder.decodeXor(new byte[]{}, 158)));
        int centerX = Integer.parseInt(adData.getConfigValue(StringDecoder.decode(new byte[]{}, 27)));
        int startY = Integer.parseInt(adData.getConfigValue(StringDecoder.decode(new byte[]{}, 176)));

        FrameLayout.LayoutParams layoutParams;
        // Two placements start with wrap-content width and all others fill the width. In both
        // cases the height is wrap-content until the store switch below overrides it.
        if (adData.getPlacement().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 46))
                || adData.getPlacement().equalsIgnoreCase(XorDecoder.decodeXor(new byte[]{}, 106))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        AdLogger.logInfo(logTag, StringDecoder.decode(new byte[]{}, 240) + adData.getVideoListener());
            // Same null-to-empty, lower-case normalization as in onClick, so every source
            // comparison below matches against lower-case names.
            String adSource = !TextUtils.isEmpty(adData.getSource()) ? adData.getSource().toLowerCase() : "";

            // A store is matched by hash first and then confirmed by equals, so a hash collision
            // alone cannot select a branch. c keeps 65535 when neither store matches, which
            // selects the default branch. A null adType throws on hashCode and fails the render
            // through the catch.
            String storeType = adType;
            char c = 65535;
            switch (storeType.hashCode()) {
                case -985760068:
                    if (storeType.equals(XorDecoder.decodeXor(new byte[]{}, 34))) {
                        c = 0;
                    }
                    break;
                case -1396342996:
                    if (storeType.equals(StringDecoder.decode(new byte[]{}, 186))) {
                        c = 1;
                    }
                    break;
            }

            switch (c) {
                // Gives a full-width, content-height card centered on the screen, discarding the
                // placement-based params chosen above.
                case 1:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    break;
                case 0:
                    // 10 dp in pixels, used as the padding for the three sources handled below.
                    int spacing = DensityUtil.dp2px(getContext(), 10);
                    AdLogger.logInfo(XorDecoder.decodeXor(new byte[]{}, 2), XorDecoder.decodeXor(new byte[]{}, 107) + adData.getPlacement());
                    // Two placements keep content height and are centered. Every other placement
                    // gets a solid background color and full-screen height.
                    if (adData.getPlacement().equalsIgnoreCase(XorDecoder.decodeXor(new byte[]{}, 189))
                            || adData.getPlacement().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 192))) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.gravity = Gravity.CENTER;
                    } else {
                        setBackgroundColor(Color.parseColor(XorDecoder.decodeXor(new byte[]{}, 183)));
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }

                    // For one source the content box becomes a square whose side is the screen
                    // width, for example 1080 by 1080 on a screen 1080 pixels wide.
                    if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 152))) {
                        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                        lp.height = lp.width = screenInfo.getFirst();
                        contentLayout.setLayoutParams(lp);
                    }

                    String layoutKey = adData.getLayoutType();
                    // Orientation is read from the current activity. A null activity throws here
                    // and render fails through the catch.
                    int orientation = ActivityTracker.getInstance().getActivityOrNull().getResources()
                            .getConfiguration().orientation;

                    // For one source, a matching layout type in landscape gets a 4:3 content box
                    // three quarters of the screen width. For example, a width of 1920 gives 1440
                    // by 1080.
                    if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 9))
                            && layoutKey.contains(StringDecoder.decode(new byte[]{}, 228))
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                        lp.width = screenInfo.getFirst() * 3 / 4;
                        lp.height = lp.width * 3 / 4;
                        contentLayout.setLayoutParams(lp);
                    }

                    // Three sources get padding, a framed background and a dismiss control.
                    // Display mode 0 shows the marker view, and any other mode shows a second view
                    // plus the indicator. Both the marker and the indicator dismiss the card
                    // through bindClickListeners.
                    if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 111))
                            || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 3))
                            || TextUtils.equals(adSource, XorDecoder.decodeXor(new byte[]{}, 205))) {
                        contentLayout.setPadding(spacing, spacing, spacing, spacing);
                        contentLayout.setBackgroundResource(R.drawable.y5w);
                        if (AppSettings.getSettings().getDisplayMode() == 0) {
                            markerView.setVisibility(VISIBLE);
                        } else {
                            rootView.findViewById(R.id.tcm).setVisibility(VISIBLE);
                            indicatorView.setVisibility(VISIBLE);
                        }
                    }

                    // For one source, a positive hide time reveals the touch-consuming view, the
                    // info icon and the close button, and clamps the close size to 10 to 20 dp.
                    // For example, 25 gives 20, 5 gives 10 and 14 gives 14. Zero or a negative
                    // value leaves these views as inflated.
                    if (TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 138))) {
                        int hideTime = adData.getIntConfig(XorDecoder.decodeXor(new byte[]{}, 118));
                        AdLogger.log(logTag, StringDecoder.decode(new byte[]{}, 209) + hideTime);
                        if (hideTime > 0) {
                            touchView.setVisibility(VISIBLE);
                            infoIcon.setVisibility(VISIBLE);
                            closeButton.setVisibility(View.VISIBLE);
                            if (hideTime >= 20) {
                                setCloseButtonSize(20);
                            } else if (hideTime < 10) {
                                setCloseButtonSize(10);
                            } else {
                                setCloseButtonSize(hideTime);
                            }
                        }
                    }
                    break;

                // Any other store uses the configured absolute geometry in pixels: width, height,
                // left margin and top margin.
                default:
                    adType = XorDecoder.decodeXor(new byte[]{}, 173);
                    // When the card starts on screen but would run past the bottom, its width
                    // shrinks to the room left below startY and it is recentered horizontally. For
                    // example, on a 1080x1920 screen with startY 1500 and height 600, the width
                    // becomes 420 and the left margin 330. The height itself is not reduced.
                    if (startY + contentHeight > screenInfo.getSecond() && startY <= screenInfo.getSecond()) {
                        contentWidth = screenInfo.getSecond() - startY;
                        centerX = (screenInfo.getFirst() - contentWidth) / 2;
                    } else if (startY > screenInfo.getSecond()) {
                        adData.reportError(StringDecoder.decode(new byte[]{}, 62), XorDecoder.decodeXor(new byte[]{}, 115), "", "");
                        return false;
                    }
                    // For one source, a card narrower than 240 dp becomes a 240 dp square,
                    // overriding both configured sizes.
                    if (TextUtils.equals(adSource, XorDecoder.decodeXor(new byte[]{}, 93))
                            && contentWidth < DensityUtil.dp2px(ActivityTracker.getInstance().currentContext(), 240)) {
                        contentHeight = DensityUtil.dp2px(ActivityTracker.getInstance().currentContext(), 240);
                        contentWidth = contentHeight;
                    }
                    layoutParams.width = contentWidth;
                    layoutParams.height = contentHeight;
                    layoutParams.topMargin = startY;
                    layoutParams.leftMargin = centerX;

                    // For one source, the height becomes 90% of the width on both the card and the
                    // root view, so a width of 600 gives 540. The cast holds because initViews
                    // added rootView with frame-layout params.
                    if (TextUtils.equals(adSource, XorDecoder.decodeXor(new byte[]{}, 100))) {
                        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        int newHeight = (int) (contentWidth * 0.9);
                        layoutParams.height = newHeight;
                        rootParams.height = newHeight;
                        rootView.setLayoutParams(rootParams);
                    }

                    // The width, height, left and top values are stored on the ad as decimal
                    // strings. They are taken from the local variables, not from the layout
                    // params.
                    adData.setParam(StringDecoder.decode(new byte[]{}, 191), contentWidth + "");
                    adData.setParam(StringDecoder.decode(new byte[]{}, 116), contentHeight + "");
                    adData.setParam(XorDecoder.decodeXor(new byte[]{}, 152), centerX + "");
                    adData.setParam(StringDecoder.decode(new byte[]{}, 106), startY + "");

                    if (TextUtils.equals(adSource, XorDecoder.decodeXor(new byte[]{}, 53))
                            || TextUtils.equals(adSource, StringDecoder.decode(new byte[]{}, 75))) {
                        // Two sources get a 5 dp padded frame and a visible marker, which
                        // dismisses the card when clicked.
                        int innerSpacing = DensityUtil.dp2px(getContext(), 5);
                        contentLayout.setPadding(innerSpacing, innerSpacing, innerSpacing, innerSpacing);
                        contentLayout.setBackgroundResource(R.drawable.y5w);
                        markerView.setVisibility(View.VISIBLE);
                    }

                    ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                    // Both branches make the media container fill the width. Only screens below
                    // the large size class also get ratio 1 and orientation 0 on the container. A
                    // null activity throws inside isTablet.
                    if (!TabletUtil.isTablet(ActivityTracker.getInstance().getActivityOrNull())) {
                        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mediaContainer.setRatio(1);
                        mediaContainer.setScreenOrientation(0);
                    } else {
                        mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    mediaContainer.setLayoutParams(mediaParams);
            }
            // Reached by every branch that does not return early. The chosen params replace the
            // card's own layout params.
            setLayoutParams(layoutParams);
            return true;
        } catch (Exception e) {
            adData.reportError(StringDecoder.decode(new byte[]{}, 124), XorDecoder.decodeXor(new byte[]{}, 22), "", "");
            AdLogger.logError(logTag, StringDecoder.decode(new byte[]{}, 176) + adData.getVideoListener() + XorDecoder.decodeXor(new byte[]{}, 218), e);
            return false;
        }
    }

    /**
     * Each optional view gets its listener only if initViews found it, so the bare-frame layout
     * skips them. The indicator, marker and close button all dismiss through destroy. The touch
     * view returns true for every event, so touches on it go no further. The empty listener set on
     * the card itself makes the card clickable, so taps on blank areas are consumed by the card.
     */
    public final void bindClickListeners() {
        // 指示器点击
        if (indicatorView != null) {
            indicatorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }

        // 标记点击
        if (markerView != null) {
            markerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }

        // 触摸视图
        if (touchView != null) {
            touchView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AdLogger.log(logTag, XorDecoder.decodeXor(new byte[]{}, 255));
                    return true;
                }
            });
        }

        // 关闭按钮
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdLogger.log(logTag, XorDecoder.decodeXor(new byte[]{}, 12));
                    destroy();
                }
            });
        }

        // 根视图
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Reads the store straight from the ad rather than from adType, so render's rewrite does not
     * affect it.
     */
    @Override
    public String getStoreName() {
        return adData.getStore();
    }

    /**
     * Only delegates to the base class. Every dismiss listener above ends here.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void initViews() {
        // Must run before render, because it sets adType and every view field that render uses.
        adType = adData.getStore();
        FrameLayout.LayoutParams containerParams;

        // One store gets a plain white frame holding only the ratio container. Every other store
        // inflates the full layout and looks up each widget by id.
        if (TextUtils.equals(adType, XorDecoder.decodeXor(new byte[]{}, 0))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mediaContainer = new RatioFrameLayout(getContext());
            rootView.addView(mediaContainer);
            containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated without a parent, so the layout's own root params are not applied. addView
            // below supplies centered wrap-content params instead.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.g4h, null);
            contentLayout = rootView.findViewById(R.id.jwo);
            mediaContainer = rootView.findViewById(R.id.asa);
            indicatorView = rootView.findViewById(R.id.j8i);
            markerView = rootView.findViewById(R.id.v7s);
            touchView = rootView.findViewById(R.id.ps0);
            infoIcon = rootView.findViewById(R.id.i03);
            closeButton = rootView.findViewById(R.id.hlo);
            containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The binding wraps rootView and names the media id, and is kept in the base class as
        // viewBuilder.
        NativeAdBinding.Builder builder = new NativeAdBinding.Builder(rootView);
        builder.setMediaId(R.id.asa);
        viewBuilder = builder;
        bindClickListeners();
        // The content box and the media container are registered as the ad's click targets.
        clickViews.add(contentLayout);
        clickViews.add(mediaContainer);
        containerParams.gravity = Gravity.CENTER;
        // The root is added last, after the listeners are bound, centered at its own size.
        addView(rootView, containerParams);
    }
}
