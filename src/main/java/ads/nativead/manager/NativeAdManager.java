/*
 * Keeps per-id registries of native ad data and of the container views built to show them, and
 * routes each ad request to a container type. dispatchNativeAd looks up the request's native data
 * and picks a container by the request's source, open type and template number, then posts show to
 * the main thread after 200 ms. show attaches a close listener, stores the view under the request
 * id and sets its content. The close paths find a stored view by id or by placement and destroy
 * it, and when the close listener fires it drops both the view entry and the data entry. Negative
 * ids are never stored, so the splash view is kept in its own field.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.adshell.AdActivity;

import java.util.List;

import ad.base.core.AdHost;
import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdContent;
import ads.nativeui.NativeAdData;
import adkit.sdk.ads.nativead.container.AdContainer;
import adkit.sdk.ads.nativead.container.OnCloseListener;
import ad.banner.card.AdCardView;
import adkit.sdk.ads.nativead.view.Template5CardView;
import adkit.sdk.ads.nativead.view.Template16CardView;
import app.sdk.ad.nativeui.card.NativeInterstitialCard;
import ad.banner.card.DualCardView;
import adkit.sdk.ads.nativead.view.FeeRegistry;
import adkit.sdk.ads.nativead.view.MsgCardView;
import ad.banner.card.NativeAdLayout;
import ad.sdk.platform.nativead.card.NativeAdView;
import adkit.sdk.ads.nativead.view.PagedCardView;
import adkit.sdk.ads.nativead.view.TemplateCardView;
import ad.util.log.AdLogger;
import app.settings.ActivityTracker;
import app.asset.crypt.MainThreadHandler;
import adkit.text.codec.bytes.table.Decoders;
import app.codec.text.impl.table.bytes.XorDecoder;

public class NativeAdManager {

    /**
     * Shared log tag for the debug and info messages below.
     */
    public String TAG= Decoders.decode(new byte[]{},68);

    /**
     * Native ad data keyed by request id. putNativeData keeps the first entry for an id and
     * ignores later ones.
     */
    private SparseArray<NativeAdData> nativeDataArray= new SparseArray<>();
    /**
     * Containers currently shown, keyed by request id. show fills this map and the close listener
     * clears it.
     */
    private SparseArray<AdContainer> nativeViewArray=new SparseArray<>();
    /**
     * The splash container is held here instead of in nativeViewArray, because its request may
     * carry id -1, which putBaseNativeView drops.
     */
    private NativeAdView nativeSplashView;


    /**
     * Chooses a container class by the request's open type and, for two of the types, by its
     * template number. It returns null when no branch matches, and also in the branch that starts
     * AdActivity, which launches an activity with the request id instead of building a view.
     */
    private AdContainer getMsgViewByOpentype(Context context,AdRequest controller,NativeAdContent nativeAdContent){
        String opentype=controller.getOpenType();
        AdContainer adView = null;
        int templatetype= controller.getTemplateType();
        if (opentype.equals(XorDecoder.decode(new byte[]{},116))) {
            adView = new MsgCardView(context, nativeAdContent);
        } else if (opentype.equals(XorDecoder.decode(new byte[]{},252))) {
            // Template 5 gets its own card, 6 to 8 use the paged card, and any other number falls
            // to the generic template card. Example: 7 passes 7>5 and 7<9, so it gets
            // PagedCardView.
            if (templatetype==5){
                adView = new Template5CardView(context, nativeAdContent);
            }else if (templatetype>5&&templatetype<9){
                adView = new PagedCardView(context, nativeAdContent);
            }
            else {
                adView = new TemplateCardView(context, nativeAdContent);
            }
        } else if (opentype.equals(Decoders.decode(new byte[]{},176))) {
            adView = new FeeRegistry(context, nativeAdContent);
        } else if (opentype.equals(Decoders.decode(new byte[]{},102))) {
            adView = new NativeAdView(context, nativeAdContent);
        } else if (opentype.equals(Decoders.decode(new byte[]{},71))) {
            // Templates 16, 17 and 18 share one card, 27 is the dual layout, and every other
            // number uses AdCardView.
            if (templatetype == 16 || templatetype == 17||templatetype == 18) {
                adView = new Template16CardView(context, nativeAdContent);
            }else if (templatetype == 27) {
                // For template 27 an extra names a group key. The dual card is built only when the
                // key is non-empty and the registry holds exactly two requests under it. Fewer
                // than two falls back to AdCardView, and any other case leaves adView null.
                String duality = controller.getExtra(XorDecoder.decode(new byte[]{},159));
                List<AdRequest> controllerlistdeu = AdRegistry.getInstance().getControllers(duality);
                if (!TextUtils.isEmpty(duality) && controllerlistdeu.size() == 2) {
                    adView = new DualCardView(context, duality);
                } else if (controllerlistdeu != null && controllerlistdeu.size() < 2) {
                    adView = new AdCardView(context, nativeAdContent);
                }
            } else {
                adView = new AdCardView(context, nativeAdContent);
            }
        } else if (opentype.equals(Decoders.decode(new byte[]{},214))) {
            // FLAG_ACTIVITY_NEW_TASK is required because dispatchNativeAd passes the Application,
            // not an Activity, as the context.
            Intent i =new Intent(context, AdActivity.class);
            i.putExtra(Decoders.decode(new byte[]{},42),controller.getId());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        return adView;

    }

    private AdContainer getMsgViewByOpentype(Context context, List<AdRequest> controllerlist, List<NativeAdContent> nativeDataList) {
        for (int i = 0; i < controllerlist.size(); i++) {
            AdRequest request = controllerlist.get(i);
            if (!request.getOpenType().equals(XorDecoder.decode(new byte[]{},76))) {
                return null;
            }
        }
        return null;
    }



    //展示原生
    private void show(AdRequest controller,AdHost nativeAdContent,AdContainer baseNativeView){
        // The listener undoes the registration below. For normal ids it removes both the view and
        // the data entry. For id -1 it only clears nativeSplashView, so a later showNatSplash will
        // not destroy it again.
        baseNativeView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // id -1 marks the splash view
                if (controller.getId() != -1) {
                    removeBaseNativeView(controller.getId());
                    removeNativeData(controller.getId());
                }else{
                    nativeSplashView = null;
                }
            }
        });
        // Negative ids are ignored by putBaseNativeView, so a view shown under such an id cannot
        // be reached by eventCallBack or closeNativeAdById.
        putBaseNativeView(controller.getId(), baseNativeView);
        // Content passed in by the caller takes precedence. Otherwise the registry supplies the
        // content for this request.
        if (nativeAdContent!=null){
            baseNativeView.setContent(nativeAdContent);
        }else {
            baseNativeView.setContent(AdRegistry.getInstance().getContent(controller));
        }

    }

    /**
     * Returns true only when the registry still has an active request with this id. That request
     * is told to close, and the shown view, if any, is destroyed. The map entry itself is left for
     * the close listener to remove.
     */
    public boolean closeEmbeddedAd(AdRequest controller) {
        AdRequest activeController = AdRegistry.getInstance().findController(controller.getId());
        if (null != activeController) {
            activeController.close(controller);
            AdContainer nativeView = nativeViewArray.get(controller.getId());
            if (null != nativeView) {
                nativeView.destroy();
            }
            return true;
        }

        return false;
    }

    /**
     * Closes at most one ad: the first stored data entry whose placement matches and whose id also
     * has a shown view. Any exception thrown while scanning is logged and swallowed.
     */
    public void closeNativeAD(String placement) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                NativeAdData nativeAdData = nativeDataArray.valueAt(i);
                AdRequest controller = nativeAdData.getController();
                AdLogger.info(Decoders.decode(new byte[]{},190), XorDecoder.decode(new byte[]{},118) + controller.getPlacement());
                if (TextUtils.equals(controller.getPlacement(), placement)
                        && null != nativeViewArray.get(controller.getId())) {
                    AdLogger.warn(Decoders.decode(new byte[]{},29), Decoders.decode(new byte[]{},209) + controller.getId());
                    closeNativeAdById(controller.getId());
                    break;
                }
            }
        } catch (Exception e) {
            AdLogger.error(Decoders.decode(new byte[]{},123), XorDecoder.decode(new byte[]{},162), e);
        }
    }

    /**
     * Destroys the stored view for this id and does nothing for negative or unknown ids. No map
     * entry is removed here.
     */
    public void closeNativeAdById(int id) {
        AdContainer nativeView = getBaseNativeViewById(id);
            if (null != nativeView) {
                nativeView.destroy();
            }

    }

    /**
     * Builds a container for the request and schedules it to be shown. On failure it sets an error
     * on the request and drops its native data. The local openType holds the request's source, and
     * the request's own open type is read separately through getOpenType.
     */
    public boolean dispatchNativeAd(AdRequest controller, AdHost nativeAdContent) {
        AdLogger.debug(TAG,XorDecoder.decode(new byte[]{},84)+controller.getId());
        String openType=controller.getSource();
        NativeAdData nativeAdData= AdRegistry.getInstance().getNativeData(controller);
        Application application= ActivityTracker.getInstance().getApplication();
        // Without native data nothing is shown, and unlike the later failures no error is set on
        // the request.
        if (nativeAdData==null){
            AdLogger.debug(TAG,XorDecoder.decode(new byte[]{},109));
            return false;
        }
        AdContainer adContainer=null;
        // The registry's object must also be a NativeAdContent, or this cast throws
        // ClassCastException.
        NativeAdContent cnativeAdData=(NativeAdContent) nativeAdData;
        String unitId=controller.getUnitId();
        if (openType.equals(Decoders.decode(new byte[]{},128))) {
            // For this source, every open type except one becomes an interstitial card, with
            // extras set before and after construction. The excepted type goes through the
            // open-type router.
            if(!controller.getOpenType().equals(XorDecoder.decode(new byte[]{},26))){
                controller.putExtra(Decoders.decode(new byte[]{},202),controller.getExtra(Decoders.decode(new byte[]{},179)));
                adContainer=new NativeInterstitialCard(application, cnativeAdData);
                controller.putExtra(Decoders.decode(new byte[]{},212),XorDecoder.decode(new byte[]{},91));
            }else {
                adContainer=getMsgViewByOpentype(application,controller,cnativeAdData);
            }
        } else if (openType.equals(Decoders.decode(new byte[]{},14))) {
            adContainer=new NativeAdView(application, cnativeAdData);
        } else if (openType.equals(Decoders.decode(new byte[]{},108))) {
            adContainer=getMsgViewByOpentype(application,controller,cnativeAdData);
            // For one open type a null container counts as success: true is returned and nothing
            // is scheduled.
            if (adContainer == null) {
                if (Decoders.decode(new byte[]{},124).equals(controller.getOpenType())){
                    return true;
                }
            }
        } else {
            //状态为error
            controller.setError(Decoders.decode(new byte[]{},216),XorDecoder.decode(new byte[]{},85) + unitId);
            // Any unrecognised source fails here after the request is flagged with an error that
            // includes the unit id.
            AdLogger.debug(TAG,Decoders.decode(new byte[]{},97) + unitId);
            removeNativeData(controller.getId());
            return false;
        }
        // Reached when the router matched no branch, for example template 27 with three requests
        // under its group key.
        if (adContainer==null){
            controller.setError(Decoders.decode(new byte[]{},113),XorDecoder.decode(new byte[]{},228));
            AdLogger.debug(TAG,XorDecoder.decode(new byte[]{},200));
            removeNativeData(controller.getId());
            return false;
        }
        // adContainer is reassigned above, so this separate local is what the anonymous Runnable
        // can capture.
        AdContainer adContainer1=adContainer;
        // show runs on the main thread 200 ms later, but true is returned now, so the view is not
        // in nativeViewArray until then.
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(controller,nativeAdContent, adContainer1);
            }
        },200L);
        return true;
    }


    /**
     * Only action 1 is handled: it forwards a click to the view shown for adId. Other actions and
     * the object argument are ignored.
     */
    public void eventCallBack(int adId, int action, Object object) {
        AdContainer msgView = nativeViewArray.get(adId);
        if (action == 1 && msgView != null) {
            msgView.onClick();
        }

    }

    /**
     * Negative ids return null without a lookup, which matches putBaseNativeView never storing
     * them.
     */
    public AdContainer getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        } else {
            return null;
        }
    }

    /**
     * Uses the same negative-id rule as the view lookup, but the result is returned as a plain
     * Object.
     */
    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);

        } else {
            return null;
        }
    }

    /**
     * Wraps the data in NativeAdLayout and shows it at once, without dispatchNativeAd's 200 ms
     * delay. Any Throwable, including a failed cast, is printed and reported as false.
     */
    public boolean openEmbeddedAd(NativeAdData nativeAdData, AdHost nativeAdContent) {
        try {
            AdRequest controller = nativeAdData.getController();
            AdContainer nativeView = new NativeAdLayout(ActivityTracker.getInstance().getApplication(), (NativeAdContent) nativeAdData);
            show(controller,nativeAdContent, nativeView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int id, AdContainer nativeAdLayout) {
        if (id >= 0) {
            nativeViewArray.put(id, nativeAdLayout);
        }
    }

    /**
     * The first write wins: an id that already holds data keeps it until removeNativeData clears
     * the slot. A non-null argument that is not a NativeAdData throws ClassCastException.
     */
    public void putNativeData(int id, Object nativeData) {
        if (id >= 0) {
            NativeAdData object = nativeDataArray.get(id);
            if (null == object) {
                nativeDataArray.put(id, (NativeAdData) nativeData);
            }
        }

    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Unlike the other helpers, this method has no negative-id check. A missing entry is only
     * logged.
     */
    public void removeNativeData(int id) {
        AdLogger.info(TAG,XorDecoder.decode(new byte[]{},26));
        if (null != nativeDataArray.get(id)) {
            AdLogger.info(TAG,XorDecoder.decode(new byte[]{},85) + id + XorDecoder.decode(new byte[]{},252) + nativeDataArray.size());
            nativeDataArray.remove(id);
            AdLogger.info(TAG,Decoders.decode(new byte[]{},215) + nativeDataArray.size());
        } else {
            AdLogger.info(TAG,Decoders.decode(new byte[]{},16) + id);
        }

    }

    /**
     * Only one splash view exists at a time: the previous one is destroyed before the new one
     * replaces it. Its content always comes from the registry.
     */
    public void showNatSplash(NativeAdData nativeAdData) {
        if (nativeSplashView != null) {
            nativeSplashView.destroy();
        }
        AdRequest controller = nativeAdData.getController();
        nativeSplashView = new NativeAdView(ActivityTracker.getInstance().getApplication(), (NativeAdContent) nativeAdData);
        show(controller,AdRegistry.getInstance().getContent(controller), nativeSplashView);
    }
}
