/*
 * Builds and shows one native ad card. populateView is the entry point and must run first: it
 * inflates a layout chosen by the ad's template type, finds the title, description, button, close
 * icon and media views, registers them with a NativeAdBinding builder, fills in text, wires
 * clicks, sizes the icon and adapts to screen orientation before adding the inflated tree to
 * itself. The media area is filled later by setImageViewParams (a bitmap) or setMediaViewParams (a
 * supplied view); both route through setupMediaContent, which stacks an image and an overlay
 * drawable. onShown reveals the background layout after an optional delay and starts the entry
 * animation. Fields such as adType, rootView, mediaLayout, screenOrientation and preDrawCount are
 * shared across these steps, and the static accessors let anonymous callbacks reach them.
 */
package ad.banner.card;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ex.wdxys.mi.R;
import com.ratio.RatioFrameLayout;
import com.ripple.RippleButtonView;

import java.util.List;

import ad.base.core.AdHost;
import ads.nativeui.NativeAdBinding;
import ad.banner.base.BaseAdCard;
import ad.base.core.AdRequest;
import app.core.sdk.base.display.DensityUtil;
import ads.nativeui.NativeAdContent;
import app.core.sdk.lib.image.ImageLoader;
import ad.util.log.AdLogger;
import ad.util.log.StatusBarUtil;
import app.codec.text.StringDecoder;
import app.codec.text.TextDecoder;

/**
 * Card for one native ad on top of BaseAdCard, whose inherited adController, adData, clickViews,
 * viewBuilder, logoBitmap and showAnimator fields are read and written throughout.
 */
public class AdCardView extends BaseAdCard {


    /**
     * Inflated card layout; every findViewById here goes through it, and populateView adds it as
     * this view's child.
     */
    public View rootView;
    /**
     * Container with id yzk; setupMediaSize hides it and onShown makes it visible again. Layouts
     * may lack it, so every use checks for null.
     */
    public FrameLayout backgroundLayout;

    public TextView titleView;

    /**
     * Close control with id j8i: bindClickListeners gives it the close handler, and setupMediaSize
     * and onClick resize it for some template types.
     */
    public View iconView;

    /**
     * buttonView is either the plain gn9 text view or the inner button of a RippleButtonView,
     * chosen in populateView.
     */
    public TextView descriptionView, buttonView;


    /**
     * View with id jwo; in landscape the pre-draw listener rewrites its width, and for type 15
     * onShown animates it.
     */
    public View contentView;

    /**
     * Media frame with id asa; its ratio drives its height, and the image, overlay, media view and
     * logo are stacked inside it.
     */
    public RatioFrameLayout mediaLayout;

    /**
     * Template type from adController; any unmapped value is replaced by 3 in inflateLayout, and
     * later branches for icon size, media layout and text format key off it.
     */
    public int adType;
    public int layoutResId;

    /**
     * Optional hook for the close icon: a return of 1 makes the card call dismiss(0), and any
     * other value calls close().
     */
    public OnCloseListener closeListener;

    /**
     * Null until populateView has run.
     */
    public TextView getButtonView() {
        return buttonView;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    public void setChildViewCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Lets the host decide how the close icon ends the card; see bindClickListeners for how the
     * return value is used.
     */
    public interface OnCloseListener {
        int onCloseClicked(AdRequest request);
    }


    public AdCardView(@NonNull Context context, @NonNull NativeAdContent adSettings) {
        super(context, adSettings);
    }

    /**
     * Returns the live list that populateView fills with contentView, mediaLayout, the optional
     * hif view and buttonView.
     */
    public List<View> getClickViewList() {
        return clickViews;
    }

    /**
     * Maps the template type to a layout resource; several types share one, for example 9 and 10
     * both use pvj, and 19 to 23 and 32 reuse the same layout as 3. After inflating, it adds a
     * solid background unless the show position matches one of two values.
     */
    public final void inflateLayout() {

        adType = adController.getTemplateType();
        // Choose layout based on ad type
        switch (adType) {
            case 1:
                layoutResId = R.layout.lcj;
                break;
            case 2:
                layoutResId = R.layout.yxn;
                break;
            case 3:
                layoutResId = R.layout.vrg;
                break;
            case 4:
                layoutResId = R.layout.s_f;
                break;
            case 5:
                layoutResId = R.layout.ch8;
                break;
            case 6:
                layoutResId = R.layout.tib;
                break;
            case 7:
                layoutResId = R.layout.szg;
                break;
            case 8:
                layoutResId = R.layout.fwv;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.pvj;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.o77;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.awu;
                break;

            case 15:
                layoutResId = R.layout.k4d;
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.vrg;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.o77;
                break;
            case 32:
                layoutResId = R.layout.vrg;
                break;
            // Reached by 0, 16 to 18, 27 to 31, values above 32 and negatives; the type is
            // reported through adController and rewritten to 3, so later range checks never see 16
            // or 17.
            default:
                // 未知类型时回退到类型3
                adController.report(StringDecoder.decode(new byte[]{}, 193), TextDecoder.decode(new byte[]{}, 17));
                adType = 3;
                layoutResId = R.layout.vrg;
                break;
        }

        // Inflated with no parent, so the root's own XML layout params are not kept; populateView
        // supplies its params when adding it.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // getShowPosition must not return null, since equalsIgnoreCase is called on it, and
        // Color.parseColor throws IllegalArgumentException if the string is not a colour.
        if (!adController.getShowPosition().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 71)) && !adController.getShowPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 147))) {
            setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 96)));
        }

    }



    /**
     * getAdInfo, getAdData and getAdModel all return the same adController; callbacks use them to
     * check whether the card still has one.
     */
    public static AdRequest getAdInfo(AdCardView adCardView) {
        return adCardView.adController;
    }

    public static FrameLayout getBackgroundLayout(AdCardView o) {
        return o.backgroundLayout;
    }

    /**
     * Post-increment: returns the count before adding one, and the pre-draw listener uses it to
     * count its passes.
     */
    public static int nextPreDrawCount(AdCardView o) {
        return o.preDrawCount++;
    }

    public static AdRequest getAdData(AdCardView o) {
        return o.adController;
    }

    public static OnCloseListener getCloseListener(AdCardView o) {
        return o.closeListener;
    }

    public static NativeAdContent getAdSettings(AdCardView o) {
        return o.adData;
    }

    public static AdRequest getAdModel(AdCardView o) {
        return o.adController;
    }

    public static int getAdType(AdCardView o) {
        return o.adType;
    }

    public static Bitmap getLogoBitmap(AdCardView o) {
        return o.logoBitmap;
    }

    public static View getContentView(AdCardView o) {
        return o.contentView;
    }

    public static View getRootView(AdCardView o) {
        return o.rootView;
    }

    /**
     * Assigns and returns the same bitmap, so the type 15 icon callback can store and show it in
     * one step.
     */
    public static Bitmap setLogoBitmap(AdCardView o, Bitmap bitmap) {
        return o.logoBitmap = bitmap;
    }

    public static int getPreDrawCount(AdCardView o) {
        return o.preDrawCount;
    }

    /**
     * Creates the binding builder lazily with the same five ids populateView uses and caches it;
     * once populateView has run, it returns that builder, which populateView may have changed
     * further.
     */
    public NativeAdBinding.Builder getBuilder() {

        if (viewBuilder != null) {
            return viewBuilder;
        }
        NativeAdBinding.Builder builder = new NativeAdBinding.Builder(rootView);
        builder.setSubtitleId(R.id.asa); // 媒体
        builder.setAdvertiserId(R.id.vy_); // logo
        builder.setIconId(R.id.gn9); // 操作
        builder.setTitleId(R.id.title_text); // 标题
        builder.setDescriptionId(R.id.uhl); // 说明
        this.viewBuilder = builder;
        return builder;
    }

    /**
     * After the base click handling, types 19 to 21 enlarge the close icon to a 25 dp square. Any
     * exception is swallowed, for instance when iconView is null because the layout lacks j8i or
     * populateView has not run.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (adType == 19 || adType == 20 || adType == 21) {
                int sizePx = DensityUtil.dp2px(getContext(), 25.0F);
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = sizePx;
                params.height = sizePx;
                iconView.setLayoutParams(params);
                AdLogger.d(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 105));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Chooses a square size for the close icon by type: 19 gives 11 dp, 20 and 23 give 15 dp, 21
     * gives 20 dp, 22 gives 10 dp, 32 gives 32 dp, and every other type keeps the layout's size.
     */
    public final void setupMediaSize() {
        int sizePx = 0;
        if (adType == 19) {
            sizePx = DensityUtil.dp2px(getContext(), 11);
            AdLogger.d(TextDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 12));
        } else if (adType == 20 || adType == 23) {
            sizePx = DensityUtil.dp2px(getContext(), 15);
            AdLogger.d(TextDecoder.decode(new byte[]{}, 217), TextDecoder.decode(new byte[]{}, 27));
        } else if (adType == 21) {
            sizePx = DensityUtil.dp2px(getContext(), 20);
            AdLogger.d(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 56));
        } else if (adType == 22) {
            sizePx = DensityUtil.dp2px(getContext(), 10);
            AdLogger.d(StringDecoder.decode(new byte[]{}, 240), TextDecoder.decode(new byte[]{}, 228));
        } else if (adType == 32) {
            sizePx = DensityUtil.dp2px(getContext(), 32);
            AdLogger.d(TextDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 232));
        } else {
            AdLogger.d(TextDecoder.decode(new byte[]{}, 6), TextDecoder.decode(new byte[]{}, 90));
            sizePx = 0;
        }
        if (sizePx > 0) {

            try {
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = sizePx;
                params.height = sizePx;
                iconView.setLayoutParams(params);
                // A null source type throws NullPointerException here, and a backgroundLayout
                // whose parent is not a LinearLayout throws ClassCastException; the catch below
                // absorbs both and skips the gravity change.
                String sourceType = adController.getSourceType().toLowerCase();
                if (!TextUtils.isEmpty(sourceType) && StringDecoder.decode(new byte[]{}, 45).equals(sourceType)) {
                    if (backgroundLayout != null) {
                        // The params object is changed in place without setLayoutParams; this runs
                        // before rootView is added, so the change is picked up at the first
                        // layout.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();
                        layoutParams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hidden for every type, even when no resize happened; only onShown makes it visible
        // again.
        if (backgroundLayout != null) {
            backgroundLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The close icon's handler asks closeListener how to end the card, the download handler is
     * attached to the button alone, and the card's own empty listener marks it clickable.
     */
    public final void bindClickListeners() {// 设置点击事件
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener that returns 1 the card calls dismiss(0); with any other return,
                // or no listener, it calls close().
                if (getCloseListener(AdCardView.this) != null) {
                    if (getCloseListener(AdCardView.this).onCloseClicked(getAdData(AdCardView.this)) == 1) {
                        AdCardView.this.dismiss(0);
                    } else {
                        AdCardView.this.close();
                    }
                } else {
                    AdCardView.this.close();
                }
            }
        });
        // 只需要这个按钮添加下载
        setDownloadListener(buttonView);

        // 消费自身的点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Stacks the ad image and the wkn overlay, both full size, inside ggFrame. In portrait, types
     * 9 to 17 always get them, while other types get them only when the image is narrower than 5:3
     * or smaller than 150 px on a side. For example, 300x200 (ratio 1.5) is cropped into a 5:3
     * frame, while 800x450 (ratio 1.78) adds nothing. Without a bitmap, the image is loaded from
     * its URL, or a background colour is set when there is none.
     */
    public final void setupMediaContent(final RatioFrameLayout ggFrame, Bitmap logoBitmap) {
        if (logoBitmap != null) {
            float imageWidth = logoBitmap.getWidth();
            float imageHeight = logoBitmap.getHeight();
            float aspectRatio = imageWidth / imageHeight;
            float referenceAspectRatio = 5.0f / 3.0f;
            // screenOrientation is 1 only after configureOrientation has found a portrait display;
            // until then it holds 0, which takes the landscape branch.
            if (screenOrientation == 1) {
                if (adType >= 9 && adType <= 17) {
                    ImageView imageView = createImageView(getContext(), logoBitmap);
                    // -1 is MATCH_PARENT, so the image fills the frame in both directions.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    ggFrame.addView(imageView, params);
                    // 添加覆盖层
                    ImageView n360IconImageView = new ImageView(getContext());
                    n360IconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    n360IconImageView.setImageResource(R.drawable.wkn);
                    FrameLayout.LayoutParams n360IconParams = new FrameLayout.LayoutParams(-1, -1);
                    ggFrame.addView(n360IconImageView, n360IconParams);

                } else if (aspectRatio < referenceAspectRatio || imageWidth < 150 || imageHeight < 150) {
                    // 图片偏窄或过小时按固定比例裁剪显示
                    AdLogger.d(TextDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 246) + referenceAspectRatio);
                    ggFrame.setRatio(referenceAspectRatio);
                    ImageView imageView = createImageView(getContext(), logoBitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // Fill and crop
                    ggFrame.addView(imageView, params);
                    // 添加覆盖层
                    ImageView n360IconImageView = new ImageView(getContext());
                    n360IconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    n360IconImageView.setImageResource(R.drawable.wkn);
                    FrameLayout.LayoutParams n360IconParams = new FrameLayout.LayoutParams(-1, -1);
                    ggFrame.addView(n360IconImageView, n360IconParams);
                }
            } else {
                ImageView imageView = createImageView(getContext(), logoBitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                ggFrame.addView(imageView, params);
                // 添加覆盖层
                ImageView n360IconImageView = new ImageView(getContext());
                n360IconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                n360IconImageView.setImageResource(R.drawable.wkn);
                FrameLayout.LayoutParams n360IconParams = new FrameLayout.LayoutParams(-1, -1);
                ggFrame.addView(n360IconImageView, n360IconParams);
            }
        } else {
            // With no bitmap yet, the image comes from the URL the base class provides.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // 没有位图时按网络地址加载
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams frigParam = new FrameLayout.LayoutParams(-1, -1);
                ggFrame.addView(imageView, frigParam);
                ImageView tucengView = new ImageView(getContext());
                tucengView.setScaleType(ImageView.ScaleType.FIT_XY);
                tucengView.setImageResource(R.drawable.wkn);
                FrameLayout.LayoutParams n360IconParams = new FrameLayout.LayoutParams(-1, -1);
                ggFrame.addView(tucengView, n360IconParams);
                loadImage(imageUrl, new ImageLoader.LoadCallback() {

                    @Override
                    public void onFailed(String url, String err) {

                        // If adController is null by the time the load finishes, the callback only
                        // logs and leaves the frame untouched.
                        if (getAdInfo(AdCardView.this) == null) {
                            AdLogger.w(TextDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 150));
                            return;
                        }
                        AdLogger.d(TextDecoder.decode(new byte[]{}, 0), TextDecoder.decode(new byte[]{}, 100) + err);
                        ggFrame.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 33)));
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {

                        if (getAdModel(AdCardView.this) == null) {
                            AdLogger.w(TextDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 213));
                            return;
                        }
                        if (bitmap != null) {
                            AdLogger.d(StringDecoder.decode(new byte[]{}, 230), TextDecoder.decode(new byte[]{}, 106));
                            // Storing the bitmap on adData means later calls to getBitmap, such as
                            // the one in setMediaViewParams, get the downloaded image.
                            getAdSettings(AdCardView.this).setBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            AdLogger.d(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 28));
                            // A null bitmap is handled like a failure: the frame gets a plain
                            // colour instead of an image.
                            ggFrame.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 128)));
                        }
                    }
                });

            } else {
                ggFrame.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 128)));
            }
        }

        AdLogger.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 231));
    }


    /**
     * Shows a bitmap as the media: a FIT_CENTER image with id zsc, centred and filling the frame
     * unless it is a small square. Types 9 to 17 keep the frame ratio from the layout; other types
     * take the bitmap's own ratio, so 640x360 gives 1.78. The image and logo are added after
     * whatever setupMediaContent adds, so they draw on top of it.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.zsc);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // 较小的正方形图片按原尺寸显示
        if (width == height && (width < 150.0F || height < 150.0F)) {
            params.width = width;
            params.height = height;
        }
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int verticalPadding = DensityUtil.dp2px(getContext(), 4.0F);
                int horizontalPadding = DensityUtil.dp2px(getContext(), 2.0F);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.uzs);
            }
        } else {
            // The division is done in float, and the result is 0 only when the width is 0; the
            // frame then falls back to 1.6.
            float ratio = (float) width / height;
            if (ratio == 0.0) {
                mediaLayout.setRatio(1.6F);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }
        AdLogger.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 83) + adType + TextDecoder.decode(new byte[]{}, 73) + mediaLayout.getRatio());
        if (adType != 15) {
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha; the copy, not the
            // caller's bitmap, is kept on adData and passed to setupMediaContent.
            Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
            adData.setBitmap(bitmapCopy);
            setupMediaContent(mediaLayout, bitmapCopy);
        }
        mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // logoLayout can have only one parent, and addView throws IllegalStateException if it is
        // added twice, so only one of setImageViewParams and setMediaViewParams may run for a
        // card.
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    /**
     * Places a supplied media view in the frame at a fixed 1.6 ratio. setupMediaContent runs first
     * with whatever bitmap adData holds, taking the URL path when that is null, so ggView and the
     * logo are layered above its output.
     */
    @Override
    public void setMediaViewParams(View ggView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6F);
        AdLogger.d(TextDecoder.decode(new byte[]{}, 121), TextDecoder.decode(new byte[]{}, 81) + 1.6F);
        Bitmap logoBitmap = adData.getBitmap();
        setupMediaContent(mediaLayout, logoBitmap);
        mediaLayout.addView(ggView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; // logo显示在右下角
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
        if (adType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Used for type 15 only. The media frame's parent must be a RelativeLayout, and lel and j9w
     * must exist with LinearLayout parents; otherwise the casts or lookups throw. The frame moves
     * down a further 44 dp, lel stops taking weighted space, and j9w fills the height.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout ggFrame) {

        RelativeLayout.LayoutParams ggParams = (RelativeLayout.LayoutParams) ggFrame.getLayoutParams();
        ggParams.topMargin = ggParams.topMargin + DensityUtil.dp2px(getContext(), 44f);
        ggFrame.setLayoutParams(ggParams);

        // 调整lel
        RelativeLayout lelLayout = ((RelativeLayout) rootView.findViewById(R.id.lel));
        LinearLayout.LayoutParams lelParams = (LinearLayout.LayoutParams) lelLayout.getLayoutParams();
        lelParams.height = WRAP_CONTENT;
        lelParams.weight = 0.0f;
        lelLayout.setLayoutParams(lelParams);

        // 调整j9w
        RelativeLayout j9wLayout = ((RelativeLayout) rootView.findViewById(R.id.j9w));
        LinearLayout.LayoutParams j9wParams = (LinearLayout.LayoutParams) j9wLayout.getLayoutParams();
        j9wParams.height = MATCH_PARENT;
        j9wLayout.setLayoutParams(j9wParams);
    }

    /**
     * Sets this card's own layout params, always returning true. A non-empty extra is parsed as a
     * pixel top margin, and Integer.parseInt throws NumberFormatException on non-numeric text. Two
     * show positions make the card wrap its content; every other position makes it fill the
     * parent.
     */
    @Override
    public boolean applyLayoutParams() {
        if (!TextUtils.isEmpty(adController.getExtra(StringDecoder.decode(new byte[]{}, 233)))) {
            topMargin = Integer.parseInt(adController.getExtra(TextDecoder.decode(new byte[]{}, 195)));
        }

        FrameLayout.LayoutParams containerParams;
        if ((adController.getShowPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 47))) || (adController.getShowPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 196)))) {
            containerParams = new FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT);
        } else {
            containerParams = new FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    MATCH_PARENT);
        }

        containerParams.gravity = Gravity.CENTER;
        // 只有一个子View时给它设置顶部边距
        if (getChildCount() == 1 && topMargin > 0) {
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topMargin;
        }
        this.setLayoutParams(containerParams);
        return true;
    }

    /**
     * Counts landscape pre-draw passes; configureOrientation resets it to 0 before adding the
     * listener.
     */
    public int preDrawCount;

    /**
     * Top margin in pixels, read from an ad extra in applyLayoutParams; 0 leaves the child's
     * margin unchanged.
     */
    public int topMargin;

    @Override
    public void dismiss(int state) {
        super.dismiss(state);
    }

    /**
     * Returns a constant name built by TextDecoder.
     */
    @Override
    public String getCardName() {
        return TextDecoder.decode(new byte[]{}, 54);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Reveals backgroundLayout after getShowDelay milliseconds, or at once when the delay is not
     * positive, then starts the entry animation. The no-argument Handler binds to the calling
     * thread's Looper and throws if there is none, so this must be called on a thread with a
     * Looper, such as the main thread.
     */
    @Override
    public void onShown(AdHost adSettings, String viewStrategy) {

        super.onShown(adSettings, viewStrategy);

        int delayTime = getShowDelay(adController);
        if (delayTime > 0) {
            // 延迟显示BackgroundLayout
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // By the time the delayed task runs, the field may have changed, so it is read
                    // and checked again.
                    if (getBackgroundLayout(AdCardView.this) != null) {
                        getBackgroundLayout(AdCardView.this).setVisibility(View.VISIBLE);
                    }
                }
            }, delayTime);
        } else {
            // 立即显示BackgroundLayout
            if (backgroundLayout != null)
                backgroundLayout.setVisibility(View.VISIBLE);
        }


        if (adType == 15) {
            // Animates a float property of the jwo view from screenHeight down to 0 over 500 ms;
            // screenHeight comes from configureOrientation, and if it is still 0 the view does not
            // move.
            ObjectAnimator contentVg2ObjectAnimator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.jwo), StringDecoder.decode(new byte[]{}, 49), screenHeight, 0);
            showAnimator = contentVg2ObjectAnimator;
            contentVg2ObjectAnimator.setDuration(500);
            showAnimator.start();

        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // The button pulses from 1.0 to 0.8 and back on two properties at once.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(buttonView, TextDecoder.decode(new byte[]{}, 132), 1.0f, 0.8f, 1.0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(buttonView, TextDecoder.decode(new byte[]{}, 67), 1.0f, 0.8f, 1.0f);
            //设置循环次数为无限次
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // AnimatorSet.setDuration applies to each child animation, so each pulse cycle lasts
            // 1000 ms; the repeats never end, and showAnimator holds the only reference to the
            // running set.
            animatorSet.setDuration(1000);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            showAnimator = animatorSet;
            animatorSet.start();
        }
    }

    /**
     * Reads the display size through the window manager; a display counts as landscape only when
     * it is strictly wider than tall, so a square one counts as portrait. In landscape, the media
     * frame fills the height, the passed container params are changed to wrap the width and fill
     * the height, and a pre-draw listener resizes the content view. populateView then adds
     * rootView with those same params.
     */
    public final void configureOrientation(final RatioFrameLayout ratioLayout, FrameLayout.LayoutParams layoutParams) {
        // 设置 screenOrientation：0 横向，1 竖向
        WindowManager windowManager = (WindowManager) getContext().getSystemService(TextDecoder.decode(new byte[]{}, 34));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        if (this.screenWidth > this.screenHeight) {
            AdLogger.d(TextDecoder.decode(new byte[]{}, 232), TextDecoder.decode(new byte[]{}, 96));
            // 横向
            screenOrientation = 0;
            // ratioLayout must already have layout params; in populateView it comes from the
            // inflated XML, so it has them.
            ViewGroup.LayoutParams layoutParams1 = ratioLayout.getLayoutParams();
            layoutParams1.height = MATCH_PARENT;
            ratioLayout.setLayoutParams(layoutParams1);
        } else {
            AdLogger.d(TextDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 230));
            // 竖向
            screenOrientation = 1;
        }
        ratioLayout.setScreenOrientation(screenOrientation);
        if (screenOrientation == 0) {// 横向
            layoutParams.width = WRAP_CONTENT;
            layoutParams.height = MATCH_PARENT;
            AdLogger.d(TextDecoder.decode(new byte[]{}, 248), TextDecoder.decode(new byte[]{}, 165));
            preDrawCount = 0;
            // Types 2 and 5 let the mc7 view shrink to its content width when in landscape.
            if (adType == 2 || adType == 5) {
                // 调整mc7
                View l7gView = rootView.findViewById(R.id.mc7);
                if (l7gView != null) {
                    ViewGroup.LayoutParams l7gParams = l7gView.getLayoutParams();
                    l7gParams.width = WRAP_CONTENT;
                    l7gView.setLayoutParams(l7gParams);
                }
            }
            // 绘制前根据媒体区域的宽度重新设置内容区的宽度
            ratioLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {

                    // The count reaches 2 after two passes, so on the third pass the listener
                    // removes itself but still finishes that pass's work.
                    if (getPreDrawCount(AdCardView.this) > 1) {
                        ratioLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // 重新获取父容器的layout参数
                    ViewGroup.LayoutParams mainLayoutParams = getContentView(AdCardView.this).getLayoutParams();
                    if (mainLayoutParams != null) {
                        int paddingLeft = getContentView(AdCardView.this).getPaddingLeft();
                        int paddingRight = getContentView(AdCardView.this).getPaddingRight();
                        int mainContentWith;
                        if (adType >= 9 && adType <= 17) {
                            mainContentWith = ratioLayout.getWidth() + paddingLeft + paddingRight + DensityUtil.dp2px(getContext(), 10f) * 2;
                        } else {
                            mainContentWith = ratioLayout.getWidth() + paddingLeft + paddingRight;
                        }
                        int windowWidth = getRootView(AdCardView.this).getHeight();
                        // For example, a root 1000 px tall gives 900; media 600 px wide with 20 px
                        // padding on each side needs 640 < 900, so the media becomes 860 px wide
                        // and the content 900.
                        windowWidth = windowWidth * 9 / 10;
                        ViewGroup.LayoutParams ratioLayoutParams = ratioLayout.getLayoutParams();
                        AdLogger.d(TextDecoder.decode(new byte[]{}, 56), TextDecoder.decode(new byte[]{}, 8) + mainContentWith + TextDecoder.decode(new byte[]{}, 225) + ratioLayout.getHeight() + StringDecoder.decode(new byte[]{}, 123) + ratioLayout.getRatio());
                        AdLogger.d(StringDecoder.decode(new byte[]{}, 166), TextDecoder.decode(new byte[]{}, 8) + mainContentWith + TextDecoder.decode(new byte[]{}, 201) + windowWidth);

                        // 比较mainContentWith和windowWidth，调整媒体区域宽度
                        if (mainContentWith < windowWidth) {
                            if (adType >= 9 && adType <= 17) {
                                ratioLayoutParams.width = windowWidth - paddingLeft - paddingRight - DensityUtil.dp2px(getContext(), 10f) * 2;
                            } else {
                                ratioLayoutParams.width = windowWidth - paddingLeft - paddingRight;
                            }
                            AdLogger.d(TextDecoder.decode(new byte[]{}, 188), TextDecoder.decode(new byte[]{}, 208) + ratioLayoutParams.width);
                            ratioLayout.setRatio((float) ratioLayoutParams.width / ratioLayout.getHeight());
                            ratioLayout.setLayoutParams(ratioLayoutParams);
                            mainContentWith = windowWidth;
                        } else {
                            // For example, media drawn at 400x200 (2.0) with ratio 1.6 stays
                            // within 0.6 to 2.6, so it is left alone; drawn at 3.0, its width
                            // becomes 200 x 1.6 = 320 and the ratio is set to 0.
                            float ratioWhenHeight = (float) ratioLayout.getWidth() / ratioLayout.getHeight();
                            if (ratioLayout.getRatio() != 0 && (ratioWhenHeight > (ratioLayout.getRatio() + 1) || ratioWhenHeight < (ratioLayout.getRatio() - 1))) {
                                Log.d(TextDecoder.decode(new byte[]{}, 122), TextDecoder.decode(new byte[]{}, 101) + ratioLayout.getRatio());
                                ratioLayoutParams.width = (int) (ratioLayout.getHeight() * ratioLayout.getRatio());
                                ratioLayout.setRatio(0);
                                ratioLayout.setLayoutParams(ratioLayoutParams);
                                if (adType >= 9 && adType <= 17) {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight + DensityUtil.dp2px(getContext(), 10f) * 2;
                                } else {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioLayout.getRatio() == 0) {
                                Log.d(TextDecoder.decode(new byte[]{}, 221), TextDecoder.decode(new byte[]{}, 237) + ratioLayout.getRatio());
                                ratioLayoutParams.width = (int) (ratioLayout.getHeight() * 1.6);
                                ratioLayout.setRatio(1.6F);
                                ratioLayout.setLayoutParams(ratioLayoutParams);
                                Log.d(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 238) + ratioLayoutParams.width + StringDecoder.decode(new byte[]{}, 208) + ratioLayoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight + DensityUtil.dp2px(getContext(), 10f) * 2;
                                } else {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioLayout.getRatio() == 0) {
                                AdLogger.i(StringDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 12) + ratioLayout.getRatio());
                                ratioLayoutParams.width = (int) (ratioLayout.getHeight() * 1.6);
                                ratioLayout.setRatio(1.6F);
                                ratioLayout.setLayoutParams(ratioLayoutParams);
                                AdLogger.i(StringDecoder.decode(new byte[]{}, 133), TextDecoder.decode(new byte[]{}, 62) + ratioLayoutParams.width + TextDecoder.decode(new byte[]{}, 236) + ratioLayoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight + DensityUtil.dp2px(getContext(), 10f) * 2;
                                } else {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioLayout.getRatio() == 0) {
                                AdLogger.i(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 112) + ratioLayout.getRatio());
                                ratioLayoutParams.width = (int) (ratioLayout.getHeight() * 1.6);
                                ratioLayout.setRatio(1.6F);
                                ratioLayout.setLayoutParams(ratioLayoutParams);
                                AdLogger.i(TextDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 188) + ratioLayoutParams.width + TextDecoder.decode(new byte[]{}, 223) + ratioLayoutParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight + DensityUtil.dp2px(getContext(), 10f) * 2;
                                } else {
                                    mainContentWith = ratioLayoutParams.width + paddingLeft + paddingRight;
                                }

                            }
                        }
                        // The content view always ends up exactly as wide as computed and as tall
                        // as its parent.
                        mainLayoutParams.width = mainContentWith;
                        mainLayoutParams.height = MATCH_PARENT;
                        getContentView(AdCardView.this).setLayoutParams(mainLayoutParams);
                    }
                    nextPreDrawCount(AdCardView.this);
                    // Returning false cancels the current frame, so the next pass measures again
                    // with the new sizes; after the listener is removed, drawing goes ahead.
                    return false;
                }
            });

        }
    }

    /**
     * Builds the card in a fixed order: inflate, binding builder, view lookups, button fallback,
     * logo container, clickable views, type 15 icon, text, click handlers, icon size, orientation
     * and container params, then addView. Unlike getBuilder, it always replaces any cached
     * builder.
     */
    @Override
    public void populateView() {

        inflateLayout();

        NativeAdBinding.Builder builder = new NativeAdBinding.Builder(rootView);
        builder.setSubtitleId(R.id.asa); // 媒体
        builder.setAdvertiserId(R.id.vy_); // logo
        builder.setIconId(R.id.gn9); // 操作
        builder.setTitleId(R.id.title_text); // 标题
        builder.setDescriptionId(R.id.uhl); // 说明
        this.viewBuilder = builder;

        titleView = (TextView) rootView.findViewById(R.id.title_text);
        iconView = rootView.findViewById(R.id.j8i);
        backgroundLayout = (FrameLayout) rootView.findViewById(R.id.yzk);
        mediaLayout = (RatioFrameLayout) rootView.findViewById(R.id.asa);
        descriptionView = (TextView) rootView.findViewById(R.id.uhl);
        buttonView = (TextView) rootView.findViewById(R.id.gn9);
        // Layouts without gn9 must contain a RippleButtonView with id xd, or this throws; its
        // inner button is given the gn9 id so the builder and later lookups treat it the same.
        if (buttonView == null) {
            RippleButtonView rippleButton = (RippleButtonView) rootView.findViewById(R.id.xd);
            buttonView = rippleButton.getButtonView();
            buttonView.setId(R.id.gn9);
            rippleButton.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 63)));
            rippleButton.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 129)));
        }

        // Created empty here; whichever media setter runs later adds it to the media frame's
        // bottom-right corner, and its id matches the builder's advertiser id.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.vy_);

        View tuiceView = rootView.findViewById(R.id.hif);
        contentView = rootView.findViewById(R.id.jwo);
        clickViews.add(contentView);
        clickViews.add(mediaLayout);
        // Types 10, 12 and 14 hide the hif view and drop contentView's top margin, which requires
        // contentView's parent to be a RelativeLayout; for other types hif becomes clickable.
        if (tuiceView != null) {
            if (adType == 10 || adType == 12 || adType == 14) {
                tuiceView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                rl.topMargin = 0;
                contentView.setLayoutParams(rl);

            } else {
                clickViews.add(tuiceView);
            }
        }

        // Type 15 shows the es7 image, registers it as the icon image, and loads the icon URL into
        // it asynchronously; a failed load leaves it empty.
        if (adType == 15) {
            String imageUrl = this.adData.getIconUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView logoView = (ImageView) rootView.findViewById(R.id.es7);
                logoView.setVisibility(View.VISIBLE);
                viewBuilder.setIconImageId(R.id.es7);
                ImageLoader.getInstance().loadBitmap(getContext(), imageUrl, new ImageLoader.LoadCallback() {
                    @Override

                    public void onLoaded(String url, Bitmap bitmap) {
                        if (logoView != null) {
                            setLogoBitmap(AdCardView.this, bitmap);
                            logoView.setImageBitmap(getLogoBitmap(AdCardView.this));
                        }
                    }

                    @Override
                    public void onFailed(String url, String err) {

                    }
                });
            }

        }
        // imageUrl starts empty and takes the ad description when there is one; it ends up as the
        // text shown in descriptionView.
        String imageUrl = "";
        if (!TextUtils.isEmpty(this.adData.getDescription())) {
            imageUrl = this.adData.getDescription();
        }

        // The title and button label fall back to constant strings when adData gives empty ones.
        String titleText = StringDecoder.decode(new byte[]{}, 3);
        if (!TextUtils.isEmpty(this.adData.getTitle())) {
            titleText = this.adData.getTitle();
        }

        String buttonText = StringDecoder.decode(new byte[]{}, 99);
        if (!TextUtils.isEmpty(this.adData.getButtonText())) {
            buttonText = this.adData.getButtonText();
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }
            viewBuilder.setTitleId(R.id.title_text);
        }
        // Types 3 and 6 show title, separator and description together, even when the description
        // is empty; other types show the description, or the title when the description is empty.
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(titleText)) {
            if (adType == 3 || adType == 6) {
                imageUrl = titleText + TextDecoder.decode(new byte[]{}, 35) + imageUrl;
            } else if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = titleText;
            }

            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(imageUrl);
                viewBuilder.setDescriptionId(R.id.uhl);
            }

        }

        // The button becomes clickable, shows the label, and is registered as the builder's icon
        // id, which is gn9 in both the plain and the ripple case.
        if (buttonView != null) {
            clickViews.add(buttonView);
            buttonView.setText(buttonText);
            viewBuilder.setIconId(buttonView.getId());
        }

        // Both calls need the views found above: bindClickListeners uses iconView and buttonView,
        // and setupMediaSize uses adType, iconView and backgroundLayout.
        bindClickListeners();

        setupMediaSize();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                MATCH_PARENT,
                WRAP_CONTENT);
        // configureOrientation changes containerParams in place before it is used. Type 15 then
        // fills the height and starts below the status bar; other types are centred.
        configureOrientation(mediaLayout, containerParams);
        if (adType == 15) {
            containerParams.height = MATCH_PARENT;
            containerParams.topMargin = StatusBarUtil.getStatusBarHeight(this.getContext());
        } else {
            containerParams.gravity = Gravity.CENTER;
            // 竖屏时按来源类型设置左右边距
            if (screenOrientation == 1) {
                try {
                    String advideTypeNum = adController.getSourceType().toLowerCase();
                    if (TextUtils.equals(advideTypeNum, StringDecoder.decode(new byte[]{}, 173)) || TextUtils.equals(advideTypeNum, StringDecoder.decode(new byte[]{}, 219)) || TextUtils.equals(advideTypeNum, StringDecoder.decode(new byte[]{}, 117)) || TextUtils.equals(advideTypeNum, StringDecoder.decode(new byte[]{}, 63))) {
                        int dialogLeftRightMargin = DensityUtil.dp2px(getContext(), 10);
                        containerParams.rightMargin = containerParams.leftMargin = dialogLeftRightMargin;
                    }
                } catch (Exception e) {

                }

            }
        }

        // rootView was inflated without a parent, so these params are the only ones it has, and it
        // becomes the single child that applyLayoutParams checks for.
        this.addView(rootView, containerParams);
    }

    /**
     * Horizontal container for the ad logo, placed at the media frame's bottom-right and filled by
     * setGGLogo.
     */
    public LinearLayout logoLayout;

    /**
     * Display size in pixels as read by configureOrientation; screenHeight is also the start value
     * of the type 15 slide.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Read by setupMediaContent and populateView; it stays 0, the landscape value, until
     * configureOrientation runs.
     */
    public int screenOrientation;


}
