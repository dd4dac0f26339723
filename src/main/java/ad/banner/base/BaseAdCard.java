package ad.banner.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ex.wdxys.mi.R;

import java.util.ArrayList;
import java.util.List;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.base.sdk.util.view.ContainerHelper;
import ad.util.log.AdLogger;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdBinding;
import adkit.sdk.ads.nativead.container.AdContainer;
import adkit.sdk.ads.nativead.container.OnCloseListener;
import app.core.sdk.lib.image.ImageLoader;

/**
 * A native ad card: shown in a host, it builds its views (populateView / initViews / initLayout), lays itself
 * out (applyLayoutParams / setFullScreenLayout / render / bindData; false stops the showing), puts the ad's media
 * in (its media view, else its image, else the image loaded from its address), registers its views with the
 * ad's network and takes its place in the host. A close takes it off and reports the request closed.
 */
public abstract class BaseAdCard extends FrameLayout implements AdContainer {
    private static final String TAG = "BaseAdCard";

    public final NativeAdContent adData;
    public final AdRequest adController;
    public final List<View> clickViews = new ArrayList<>();
    public NativeAdBinding.Builder viewBuilder;
    public Bitmap logoBitmap;
    public Animator showAnimator;
    public boolean fullScreen = true;
    public AdHost host;
    private OnCloseListener closeListener;
    private boolean closed;

    public BaseAdCard(Context context, NativeAdContent adData) {
        super(context);
        this.adData = adData;
        this.adController = adData.getController();
    }

    // ---- Hooks of the cards; each card overrides the names it uses ----

    public void populateView() {
    }

    public void initViews() {
    }

    public void initLayout() {
    }

    public boolean applyLayoutParams() {
        return true;
    }

    public boolean setFullScreenLayout() {
        return true;
    }

    public boolean render() {
        return true;
    }

    public boolean bindData() {
        return true;
    }

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View mediaView);

    public String getCardName() {
        return "";
    }

    public String getAdLabel() {
        return "";
    }

    public String getStoreName() {
        return "";
    }

    public String getAdType() {
        return "";
    }

    /** Called once the card is in its host. */
    public void onShown(AdHost host, String label) {
        AdLogger.d(TAG, "shown " + label);
    }

    // ---- The showing ----

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setContent(AdHost host) {
        bindAdData(host, getCardName() + getAdLabel() + getStoreName() + getAdType());
    }

    public void bindAdData(AdHost host, String label) {
        this.host = host;
        populateView();
        initViews();
        initLayout();
        if (!(applyLayoutParams() && setFullScreenLayout() && render() && bindData())) {
            destroy();
            return;
        }
        View media = adData.getView();
        if (media != null) {
            ContainerHelper.removeFromParent(media);
            setMediaViewParams(media);
        } else if (adData.getIcon() != null) {
            setImageViewParams(adData.getIcon());
        } else if (!TextUtils.isEmpty(getImageUrl())) {
            loadImage(getImageUrl(), new ImageLoader.LoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    if (!closed) {
                        setImageViewParams(bitmap);
                    }
                }

                @Override
                public void onFailed(String url, String error) {
                    AdLogger.w(TAG, "no image " + url + ": " + error);
                }
            });
        }
        host.addView(this, adController.getFrameTag());
        NativeAdBinding frame = (viewBuilder != null ? viewBuilder : new NativeAdBinding.Builder(this)).build();
        adData.registerFrameAd(frame, clickViews, new FrameLayout.LayoutParams(-1, -1));
        onShown(host, label);
    }

    // ---- Closing and clicks ----

    @Override
    public void destroy() {
        if (closed) {
            return;
        }
        closed = true;
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        ContainerHelper.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
        adController.onClosed();
        adData.destroy();
    }

    public void close() {
        destroy();
    }

    public void dismiss(int state) {
        destroy();
    }

    @Override
    public void onClick() {
        adController.onClick();
    }

    // ---- Helpers for the cards ----

    /** The ad's first image address, "" without one. */
    public String getImageUrl() {
        List<String> images = adData.getImages();
        return images != null && !images.isEmpty() ? images.get(0) : "";
    }

    public void loadImage(String url, ImageLoader.LoadCallback callback) {
        ImageLoader.getInstance().loadBitmap(getContext(), url, callback);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return view;
    }

    /** Puts the ad's logo (the network's, else the app's) in the layout. */
    public void setGGLogo(LinearLayout layout) {
        ImageView logo = new ImageView(getContext());
        if (adData.getImage() != null) {
            logo.setImageBitmap(adData.getImage());
        } else {
            logo.setImageResource(R.drawable.mi_adlogo);
        }
        layout.addView(logo);
    }

    /** The call-to-action button's click is the ad's click. */
    public void setDownloadListener(TextView button) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAdCard.this.onClick();
            }
        });
    }

    /** Milliseconds before the card's background shows, from the position's "show_delay". */
    public int getShowDelay(AdRequest request) {
        try {
            return Integer.parseInt(request.getValue("show_delay"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
