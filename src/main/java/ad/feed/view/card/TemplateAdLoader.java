/*
 * Loads and shows template ads from the Xiaomi mediation SDK for an AdRequest. loadAd takes the
 * current activity, inflates a layout and passes its template container to loadTemplate. A
 * successful load wraps the first returned MMTemplateAd in a NativeAdContent, stores it in
 * adHolders under the request's ad id, and binds close and frame-registration listeners. When the
 * frame registers, the layout is resized, the container is kept in containers and showTemplateAd
 * shows the ad, forwarding SDK events to the AdRequest. adHolders, containers and currentPosition
 * are shared by all requests this instance handles.
 */
package ad.feed.view.card;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ex.wdxys.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ad.base.sdk.util.view.ContainerHelper;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdData;
import ad.util.log.AdLogger;
import app.asset.crypt.MainThreadHandler;
import ads.nativeui.NativeAdBinding;
import app.settings.ActivityTracker;
import app.res.crypt.strings.decode.StringDecoder;
import app.res.crypt.strings.decode.TextDecoder;

/**
 * 模板广告请求和展示。
 */
public class TemplateAdLoader   {

    /**
     * Reassigned on every loadAd call from ActivityTracker; it stays null when no activity was
     * available at that call.
     */
    public Activity activity;
    /**
     * Loaded but not yet shown ads, keyed by ad id. Entries are added on a successful load and
     * removed when shown or by removeAd.
     */
    public SparseArray<NativeAdContent> adHolders = new SparseArray<>();
    /**
     * Frame views keyed by ad id. Entries are added when a frame registers and dropped on close,
     * in removeContainer and in removeAd.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Ad id of the last frame that registered, and only registerAd changes it. Starting at -2 lets
     * the first registration through. For example, if id 7 registers twice in a row, the ad is
     * shown once.
     */
    public int currentPosition = -2;

    public boolean isAllowed(String... res) {
        boolean result = true;
        return result;
    }

    /**
     * Only detaches and forgets the container; any adHolders entry for the request is left in
     * place.
     */
    public void releaseAd(final AdRequest holder) {
        removeContainer(holder);
    }

    public void loadAdLater(final AdRequest holder) {
        // Queues loadAd through MainThreadHandler instead of running it in the caller's stack.
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                loadAd(holder);
            }
        });
    }

    /**
     * 显示模板广告
     *
     * @param group
     */
    public final void showTemplateAd(final AdRequest ad, ViewGroup group) {
        AdLogger.d(StringDecoder.getString(new byte[]{}, 180), StringDecoder.getString(new byte[]{}, 235));
        // Precondition: the ad was loaded and has not been shown yet. Otherwise data is null and
        // the getTemplate call fails.
        NativeAdContent data = adHolders.get(ad.getAdId());
        // Removing the entry here means a loaded ad goes through this method at most once.
        adHolders.remove(ad.getAdId());
        final MMTemplateAd mmTemplateAd = (MMTemplateAd) data.getTemplate();
        mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdLoaded() {
                AdLogger.d(TextDecoder.getString(new byte[]{}, 31), StringDecoder.getString(new byte[]{}, 84));
            }

            @Override
            public void onError(MMAdError error) {
                // The SDK error code, external code and message are joined for the log. The
                // numeric code then goes to the request as a string, with the external code and
                // message as the detail.
                String e = TextDecoder.getString(new byte[]{}, 21)+error.errorCode+StringDecoder.getString(new byte[]{}, 247)+ error.externalErrorCode+StringDecoder.getString(new byte[]{}, 174)+ error.errorMessage;
                AdLogger.e(StringDecoder.getString(new byte[]{}, 199),e);
                String code = String.valueOf(error.errorCode);
                String message = StringDecoder.getString(new byte[]{}, 116)+error.externalErrorCode+StringDecoder.getString(new byte[]{}, 125)+error.errorMessage;
                ad.onAdRenderFail(StringDecoder.getString(new byte[]{}, 194),  "", code, message);
            }

            @Override
            public void onAdClicked() {
                AdLogger.d(TextDecoder.getString(new byte[]{}, 11),TextDecoder.getString(new byte[]{}, 230));
                ad.onAdClick();
            }

            @Override
            public void onAdShow() {
                AdLogger.d(StringDecoder.getString(new byte[]{}, 59), TextDecoder.getString(new byte[]{}, 11));
            }

            @Override
            public void onAdDismissed() {
                AdLogger.d(TextDecoder.getString(new byte[]{}, 132), StringDecoder.getString(new byte[]{}, 133));
                // Posted so the frame is dismissed by its tag before the request hears
                // onAdDismiss.
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdRegistry.getInstance().dismissFrame(ad.getFrameTag());
                        ad.onAdDismiss();
                    }
                });
            }

            @Override
            public void onAdRenderFailed() {
                AdLogger.e(TextDecoder.getString(new byte[]{}, 62),StringDecoder.getString(new byte[]{}, 21));
                // No error object is available here, so code and message are passed as empty
                // strings.
                ad.onAdRenderFail(TextDecoder.getString(new byte[]{}, 225),  StringDecoder.getString(new byte[]{}, 70), "", "");
            }
        });
    }

    /**
     * 弹层注册时调整布局、保存容器并展示广告
     *
     * @param holder
     * @param content
     */
    public final void bindRegisterListener(final AdRequest holder, NativeAdContent content) {
        content.setFrameRegistrar(new NativeAdData.FrameAdRegistrar() {
            @Override
            public void registerAd(NativeAdBinding frame, List<View> list, FrameLayout.LayoutParams params) {
                AdLogger.d(TextDecoder.getString(new byte[]{}, 222), StringDecoder.getString(new byte[]{}, 222));
                // Repeated registerAd calls for the same ad are ignored. This keeps the layout
                // from being resized again and stops showTemplateAd from reading an adHolders
                // entry it already removed.
                if (currentPosition != holder.getAdId()) {
                    resizeLayout(holder);
                    currentPosition = holder.getAdId();
                    ViewGroup group = (ViewGroup) frame.getView();
                    // Stored so removeContainer can later detach this frame view from its parent.
                    containers.put(holder.getAdId(), group);
                    showTemplateAd(holder, group);
                }
            }
        });
    }

    /**
     * 释放对该广告容器的引用
     *
     * @param holder
     */
    public final void removeContainer(AdRequest holder) {
        AdLogger.d(TextDecoder.getString(new byte[]{}, 78), StringDecoder.getString(new byte[]{}, 114));
        // A null holder is ignored. Otherwise the container is detached first and then its
        // reference is dropped.
        if (holder != null) {
            ViewGroup container = containers.get(holder.getAdId());
            ContainerHelper.removeFromParent(container);
            containers.remove(holder.getAdId());
        }
    }

    /**
     * 广告关闭时释放容器并销毁广告
     *
     * @param holder
     * @param mmAd
     */
    public final void bindCloseListener(final AdRequest holder, final MMTemplateAd mmAd) {
        // Closing only drops the container reference without detaching it, then destroys the SDK
        // ad.
        holder.setNativeClose(new AdRequest.NativeCloseListener() {
            @Override
            public void nativeClose() {
                if (holder != null) {
                    containers.remove(holder.getAdId());
                }
                if (mmAd != null) {
                    mmAd.destroy();
                }
            }
        });
    }

    /**
     * 非横屏时把弹层撑满父布局
     *
     * @param holder
     */
    public final void resizeLayout(AdRequest holder) {
        String title = holder.getTitleText();
        // No resize for requests whose title equals the fixed constant, or for landscape-style ads
        // in a landscape activity.
        if (TextDecoder.getString(new byte[]{}, 77).equals(title) || isLandscape(holder)) {
            return;
        }
        // The frame layout is looked up by title and is assumed to carry FrameLayout.LayoutParams;
        // any other type fails the cast below.
        FrameLayout layout = AdRegistry.getInstance().getLayout(title);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) params;
        temp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        temp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(temp);
    }

    /**
     * 辅助方法，移除广告引用，释放内存之用
     *
     * @param holder
     */
    public void removeAd(AdRequest holder) {
        // Any exception is swallowed, so a null holder just does nothing.
        try {
            int adId = holder.getAdId();
            adHolders.remove(adId);
            containers.remove(adId);
        } catch (Exception e) {
        }
    }

    public final void loadAd(final AdRequest holder) {
        activity = ActivityTracker.getInstance().getActivityOrNull();
        if (activity == null) {
            AdLogger.e(TextDecoder.getString(new byte[]{}, 96), TextDecoder.getString(new byte[]{}, 53));
            // A missing activity is reported as a render failure, not a load failure, and nothing
            // is requested from the SDK.
            holder.onAdRenderFail(StringDecoder.getString(new byte[]{}, 37),  TextDecoder.getString(new byte[]{}, 64), "", "");
            return;
        }
        String msg = TextDecoder.getString(new byte[]{}, 184)+holder.getPositionId();
        AdLogger.d(StringDecoder.getString(new byte[]{}, 160),msg);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent. Only the inner template container is used, and it later becomes
        // the ad's view.
        View layout = inflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup container = (ViewGroup) layout.findViewById(R.id.template_container);
        loadTemplate(activity, holder, container);
    }

    public final void loadTemplate(Activity activity, final AdRequest holder, final ViewGroup container) {
        AdLogger.d(StringDecoder.getString(new byte[]{}, 67),StringDecoder.getString(new byte[]{}, 102));
        MMAdTemplate mmAdTemplate = new MMAdTemplate(activity, holder.getPositionId());
        // The SDK object gets onCreate before load is called on it.
        mmAdTemplate.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Requests a single ad sized for a 1080 by 1920 image. The container gets a one-pixel
        // padding on each side before it is handed to the SDK.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        mmAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                String msg = TextDecoder.getString(new byte[]{}, 39)+error.errorCode+StringDecoder.getString(new byte[]{}, 88)+ error.externalErrorCode +StringDecoder.getString(new byte[]{}, 85)+error.errorMessage;
                AdLogger.e(StringDecoder.getString(new byte[]{}, 84),msg);
                String code = String.valueOf(error.errorCode);
                String message = StringDecoder.getString(new byte[]{}, 130)+ error.externalErrorCode +TextDecoder.getString(new byte[]{}, 130)+error.errorMessage;
                holder.onAdLoadFail(TextDecoder.getString(new byte[]{}, 46),  "", code, message);
                // Clears any container already stored for this id; on a first load none is usually
                // registered yet.
                removeContainer(holder);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // Marked loaded before the list is checked, so an empty result is both loaded and
                // reported as a load failure.
                holder.setLoaded();
                // Only the first ad is used, and a null or empty list falls to the failure branch.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    final MMTemplateAd mmTemplateAd = adList.get(0);
                    NativeAdContent content = new NativeAdContent(ActivityTracker.getInstance().getApplication(), holder);
                    // The logo is decoded from resources and copied into a mutable RGB_565 bitmap
                    // for the icon.
                    content.setIcon(BitmapFactory.decodeResource(ActivityTracker.getInstance().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    content.setTemplate(mmTemplateAd);
                    content.setTitle(StringDecoder.getString(new byte[]{}, 209));
                    content.setAdView(container);
                    // Stored before the register listener is bound, because registerAd leads to
                    // showTemplateAd, which reads this entry.
                    adHolders.put(holder.getAdId(), content);
                    bindCloseListener(holder, mmTemplateAd);
                    bindRegisterListener(holder, content);
                    holder.setContent(content);
                    String m = TextDecoder.getString(new byte[]{}, 103)+holder.getAdId();
                    AdLogger.d(TextDecoder.getString(new byte[]{}, 223), m);
                } else {
                    AdLogger.e(StringDecoder.getString(new byte[]{}, 62),TextDecoder.getString(new byte[]{}, 28));
                    holder.onAdLoadFail(TextDecoder.getString(new byte[]{}, 159), TextDecoder.getString(new byte[]{}, 91), "", "");
                }
            }
        });
    }

    public final boolean isLandscape(AdRequest holder) {
        boolean result = false;
        String style = holder.getAdStyle();
        // Reads the orientation from the current activity without a null check, so an activity
        // must be in front at this point.
        int orientation = ActivityTracker.getInstance().getActivityOrNull().getResources().getConfiguration().orientation;
        // Both conditions must hold. For example, a matching style with the device in portrait
        // still gives false.
        if (style.contains(StringDecoder.getString(new byte[]{}, 250)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = true;
        }
        return result;
    }

    /**
     * 注册弹层，默认不做处理
     */
    public void registerFrame(AdRequest holder, NativeAdBinding frame) {
    }
}
