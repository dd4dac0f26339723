/*
 * Builds a native ad card and keeps it on screen for a short countdown. initLayout inflates one of
 * two layouts based on the orientation setting, fills in the title, description and button text,
 * and registers the click views and the view-binding builder. Later, setImageViewParams places a
 * decoded bitmap into the ratio media container, or setMediaViewParams places a supplied media
 * view there, and each then adds the ad-logo layout at the bottom right. bindAdData starts a
 * 4-second timer, created in initLayout, that shows the seconds left and destroys the card when it
 * ends. The media setters and bindAdData depend on fields that initLayout assigns.
 */
package ad.sdk.platform.nativead.card;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;
import com.ratio.RatioFrameLayout;
import com.ripple.RippleButtonView;

import app.config.remote.AppSettings;
import ad.util.log.AdLogger;
import app.core.sdk.lib.image.ImageLoader;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ads.nativeui.NativeAdContent;
import ad.banner.base.BaseAdCard;
import ad.secure.text.codec.strings.StringDecoder;
import ad.secure.text.codec.strings.TextDecoder;

/**
 * Relies on inherited state from BaseAdCard: adController, adData, viewBuilder, clickViews and
 * fullScreen are all read or written here.
 */
public class NativeAdView extends BaseAdCard {

    // 多个控件组合的大布局
    public ViewGroup rootView;

    // 显示倒计时的控件
    public TextView countdownText;

    // 倒计时定时器
    public CountDownTimer countDownTimer;

    // 放置广告标识的布局
    public LinearLayout logoLayout;

    // 显示广告图片或视频的容器
    public RatioFrameLayout mediaContainer;

    public NativeAdView(Context context, NativeAdContent adData) {
        super(context, adData);
    }

    /**
     * When the bitmap is null, this sets nothing up and clears fullScreen. If the controller's
     * video status is not -1, it resets a cache key to an empty string. If the status is -1, it
     * requests a new ad with the splash key and the current placement.
     */
    @Override
    public void setImageViewParams(Bitmap bmp) {
        if (bmp == null) {
            AdLogger.log(StringDecoder.decode(new byte[]{}, 198), TextDecoder.decode(new byte[]{}, 138));
            if (adController.getVideoStatus() != -1) {
                adController.setCacheKey(TextDecoder.decode(new byte[]{}, 125), "");
            } else {
                AdRequest.loadAd(adController.getCacheKey(StringDecoder.decode(new byte[]{}, 252)), AdRequest.SplashKeys.splashKey, adController.getPlacement());
            }
            fullScreen = false;
            return;
        }

        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setImageBitmap(bmp);
        adImage.setId(R.id.zsc);
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgParams.gravity = Gravity.CENTER;
        // A bitmap under 150 px on either side keeps its own pixel size instead of filling the
        // container. For example, 200x100 is shown at 200x100, centered.
        if (bw < 150 || bh < 150) {
            imgParams.width = bw;
            imgParams.height = bh;
        }

        if (bw > bh) {
            // Only landscape bitmaps change the container ratio, to width over height. For
            // example, 1200x600 gives 2.0, while square or portrait bitmaps keep the ratio the
            // container already has.
            float ratio = ((float) (bw * 1.0F / bh));
            mediaContainer.setRatio(ratio);
        }
        mediaContainer.addView(adImage, imgParams);
        FrameLayout.LayoutParams gglogo_layout_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gglogo_layout_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo layout is added after the image so it draws on top. A view that already has a
        // parent cannot be added again, so logoLayout must not be attached yet.
        mediaContainer.addView(logoLayout, gglogo_layout_params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = Gravity.CENTER;
        // Uses a fixed 4:3 ratio, 1080 / 810 ≈ 1.333, whatever the size of the media view. The
        // float divisor keeps the fraction from being truncated.
        float ratio = 1080 / 810.0F;
        mediaContainer.setRatio(ratio);
        AdLogger.log(StringDecoder.decode(new byte[]{}, 231), TextDecoder.decode(new byte[]{}, 67) + ratio);
        // Passing null makes fillMediaContainer load the ad image from its URL underneath. The
        // media view added next then sits above it.
        fillMediaContainer(mediaContainer, null);
        mediaContainer.addView(mediaView, imgParams);
        FrameLayout.LayoutParams gglogo_layout_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gglogo_layout_params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, gglogo_layout_params);
        setGGLogo(logoLayout);
    }

    /**
     * Adds an image layer plus a full-size overlay of drawable wkn, stretched with FIT_XY. With
     * preImage, both layers are ready at once. Without it, nothing is added when getImageUrl is
     * empty. Otherwise an empty image view and the overlay are added, and the bitmap is filled in
     * when the asynchronous load returns. Because the image view was added first, the overlay
     * stays above the late bitmap.
     */
    public final void fillMediaContainer(RatioFrameLayout mediaContainer, Bitmap preImage) {
        if (preImage != null) {
            ImageView mediaImage = createImageView(getContext(), preImage);
            mediaContainer.addView(mediaImage, new FrameLayout.LayoutParams(-1, -1));
            ImageView adIcon = new ImageView(getContext());
            adIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            adIcon.setImageResource(R.drawable.wkn);
            mediaContainer.addView(adIcon, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView mediaImage = createImageView(getContext(), null);
                mediaContainer.addView(mediaImage, new FrameLayout.LayoutParams(-1, -1));
                // 再盖一层 广告icon 图片
                ImageView adIcon = new ImageView(getContext());
                adIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                adIcon.setImageResource(R.drawable.wkn);
                mediaContainer.addView(adIcon, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // Skips the update when the adController field is null by the time the
                        // load completes.
                        if (NativeAdView.getAdData(NativeAdView.this) == null) {
                            AdLogger.logError(TextDecoder.decode(new byte[]{}, 172), TextDecoder.decode(new byte[]{}, 1));
                            return;
                        }

                        // A null bitmap leaves the image view empty under the overlay.
                        if (bitmap == null) {
                            AdLogger.log(StringDecoder.decode(new byte[]{}, 177), TextDecoder.decode(new byte[]{}, 173));
                            return;
                        }

                        AdLogger.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 229));
                        mediaImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailed(String imageUrl, String cause) {
                        // A failed load is only logged, and the empty image view stays in place.
                        AdLogger.log(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 162) + cause);
                    }
                });
            }
        }
        AdLogger.log(StringDecoder.decode(new byte[]{}, 178), TextDecoder.decode(new byte[]{}, 144));
    }

    /**
     * Makes the card fill its parent, centered. It returns true in every case.
     */
    @Override
    public boolean setFullScreenLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Shows the host app's own name, version name and icon, read from its PackageInfo. The name is
     * resolved through the labelRes resource id. If the package lookup fails, only the stack trace
     * is printed and the three views keep their layout defaults.
     */
    public final void loadAppInfo() {
        TextView appName = (TextView) rootView.findViewById(R.id.app_name);
        TextView appVersion = (TextView) rootView.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.app_icon);
        PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            appName.setText(getContext().getResources().getString(packageInfo.applicationInfo.labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindAdData(AdHost adController, String videoUrl) {
        // The base binding runs first. The timer is null-checked because it exists only once
        // initLayout has run.
        super.bindAdData(adController, videoUrl);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public String getAdLabel() {
        // The label is a constant produced by StringDecoder; it does not depend on the ad data.
        return StringDecoder.decode(new byte[]{}, 153);
    }

    @Override
    public void destroy() {
        if (countDownTimer != null) {
            // Cancelling before the base teardown stops any further onTick updates to the
            // countdown text. onFinish also ends up here, and cancelling a timer that has already
            // finished has no effect.
            countDownTimer.cancel();
        }
        super.destroy();
    }

    @Override
    public void initLayout() {
        int orientation = AppSettings.getInstance().getOrientation();
        // Orientation 0 selects layout pi4, and any other value selects ek3. The same choice is
        // passed on to the media container further down as 0 or 1.
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pi4, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ek3, null);
        }

        //标题控件
        TextView titleTV = (TextView) rootView.findViewById(R.id.title_text);
        countdownText = (TextView) rootView.findViewById(R.id.j8i);
        // 存放图片的容器布局
        mediaContainer = (RatioFrameLayout) rootView.findViewById(R.id.asa);
        // 描述文字
        TextView descText = (TextView) rootView.findViewById(R.id.uhl);
        // 行动按钮
        RippleButtonView callToActionTV = (RippleButtonView) rootView.findViewById(R.id.xd);
        // The button's inner view gets id gn9 so the builder can refer to it as the icon id.
        callToActionTV.getButtonView().setId(R.id.gn9);

        // 创建广告标识布局
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The id vy_ lets the builder's advertiser id find this layout once a media setter has
        // added it to the container.
        logoLayout.setId(R.id.vy_);


        // Maps view ids to ad fields: icon to the button view, title to the title text,
        // description to uhl, subtitle to the media container and advertiser to the logo layout.
        ads.nativeui.NativeAdBinding.Builder builder = new ads.nativeui.NativeAdBinding.Builder(rootView);
        builder.setIconId(R.id.gn9);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.uhl);
        builder.setSubtitleId(R.id.asa);
        builder.setAdvertiserId(R.id.vy_);
        this.viewBuilder = builder;

        if (orientation == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }

        // The timer runs 4000 ms and ticks every 100 ms. The text shows the whole seconds left
        // plus one: 3950 ms gives 3 and shows 4, and 150 ms gives 0 and shows 1. The check second
        // < 4 only leaves out a tick at exactly 4000 ms.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (NativeAdView.getCountdownText(NativeAdView.this) != null && second < 4) {
                    NativeAdView.getCountdownText(NativeAdView.this).setVisibility(VISIBLE);
                    NativeAdView.getCountdownText(NativeAdView.this).setText(TextDecoder.decode(new byte[]{}, 34) + (second + 1) + StringDecoder.decode(new byte[]{}, 96));
                }
            }

            @Override
            public void onFinish() {
                // Ending the timer tears the card down on its own, without a tap.
                destroy();
            }
        };

        // 设置根布局颜色
        View root_layout = rootView.findViewById(R.id.jwo);
        root_layout.setBackgroundColor(Color.WHITE);
        root_layout.setPadding(0, 0, 0, 0);
        // The cast assumes the parent of jwo in both layouts is a FrameLayout. Any other parent
        // type throws ClassCastException here.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) root_layout.getLayoutParams();
        rootParams.setMargins(0, 0, 0, 0);
        root_layout.setLayoutParams(rootParams);
        clickViews.add(root_layout);

        // Without ad data, the method stops here with only the root layout as a click view. No
        // text or listeners are set, and rootView is never added to this card.
        if (adData == null) {
            return;
        }

        if (callToActionTV != null) {
            // Color.parseColor throws IllegalArgumentException if a decoded string is not a valid
            // color.
            callToActionTV.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 175)));
            callToActionTV.setRipplesColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 0)));
        }

        String advertiser = "";
        if (!TextUtils.isEmpty(adData.getAdvertiser())) {
            advertiser = adData.getAdvertiser();
        }

        // Each default text is replaced by the ad's own value when that value is non-empty. The
        // call-to-action text goes to the title, and the subtitle goes to the button.
        String callToAction = TextDecoder.decode(new byte[]{}, 94);
        if (!TextUtils.isEmpty(adData.getCallToAction())) {
            callToAction = adData.getCallToAction();
        }
        String btnText = TextDecoder.decode(new byte[]{}, 109);
        if (!TextUtils.isEmpty(adData.getSubtitle())) {
            btnText = adData.getSubtitle();
        }

        // 再对控件属性进行补充
        if (titleTV != null && !TextUtils.isEmpty(callToAction)) {
            titleTV.setText(callToAction);
        }
        // 描述文字
        if (!TextUtils.isEmpty(advertiser) || !TextUtils.isEmpty(callToAction)) {
            String description = advertiser;
            if (TextUtils.isEmpty(description)) {
                description = callToAction;
            }
            descText.setVisibility(VISIBLE);
            descText.setText(description);
        }

        clickViews.add(mediaContainer);
        clickViews.add(callToActionTV);
        callToActionTV.getButtonView().setText(btnText);

        // The app info and listeners are set up before rootView is attached in the final step.
        loadAppInfo();
        setListener(callToActionTV);
        AdLogger.log(TextDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 153));

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // rootView is attached last, so this card shows it only after every child view has been
        // filled in.
        addView(rootView, lp);
    }

    private void setListener(RippleButtonView callImage) {
        // Giving the card itself a listener means taps outside the registered click views are
        // consumed here.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件
            }
        });
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the countdown closes the card before the timer runs out.
                destroy();
            }
        });
        // The download listener goes on the button's inner view, the same view the builder
        // registered as the icon.
        setDownloadListener(callImage.getButtonView());
    }

    /**
     * This static accessor is how the timer's inner class reads countdownText.
     */
    public static TextView getCountdownText(NativeAdView view) {
        return view.countdownText;
    }

    /**
     * Returns the adController field; the image-load callback uses it to check that the controller
     * is still set.
     */
    public static AdRequest getAdData(NativeAdView view) {
        return view.adController;
    }
}
