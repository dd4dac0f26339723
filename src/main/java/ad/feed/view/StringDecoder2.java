package ad.feed.view;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.util.log.Logger2;
import ad.base.core.AdController2;
import ad.base.core.AdHost;
import ad.feed.view.card.AdBridge;
import ad.feed.view.card.AdInitializer;
import ad.feed.view.card.BannerAdManager;
import ad.feed.view.card.RewardVideoManager;
import ad.feed.view.card.TemplateAdLoader;
import app.impl.impl.InterstitialAdLoader;
import app.mediation.feed.AdLoader;
import ad.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class StringDecoder2 {
    public static StringDecoder2 instance;
    public BannerAdManager bannerManager;
    public TemplateAdLoader templateLoader;
    public AdLoader adLoader;
    public AdBridge adBridge;
    public RewardVideoManager rewardManager;
    public InterstitialAdLoader adLoader2;
    // Controllers held back until the context is ready, keyed by their index
    public Map<String, AdController2> pending = new HashMap<>();
    public boolean loading;
    public AdController2 controller;

    public StringDecoder2() {
        bannerManager = new BannerAdManager();
        bannerManager.init();
        templateLoader = new TemplateAdLoader();
        templateLoader.isAllowed();
        adLoader = new AdLoader();
        adLoader.adjustAdLimit();
        adBridge = new AdBridge();
        adBridge.isAvailable();
        rewardManager = new RewardVideoManager();
        rewardManager.isAvailable();
        adLoader2 = new InterstitialAdLoader();
        adLoader2.checkArgs();
    }

    public static StringDecoder2 getInstance() {
        if (instance == null) {
            instance = new StringDecoder2();
        }
        return instance;
    }

    public boolean preload(String... param) {
        String type = param[0];
        load(type,null);
        return true;
    }

    public void reportAndLoad(String eventId, String type, String scene, String source){
        // Until the context is ready only the fetch is started
        if (!AdInitializer.getInstance().isLoaded()) {
            load(type,source);
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put(StringDecoder.decode(new byte[]{}, 153), eventId);
        param.put(StringDecoder.decode(new byte[]{}, 226), type);
        param.put(XorDecoder.decodeXor(new byte[]{}, 56), scene);
        param.put(StringDecoder.decode(new byte[]{}, 23), source);
        param.put(XorDecoder.decodeXor(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 7));
        param.put(StringDecoder.decode(new byte[]{}, 93), XorDecoder.decodeXor(new byte[]{}, 161));
        AdController2 controller = new AdController2(param);
        dispatchEvent(controller,source);
    }

    public void dispatch(AdController2 controller) {
        String type = controller.getAdType();
        String msg = StringDecoder.decode(new byte[]{}, 48) + type;
        Logger2.d(XorDecoder.decodeXor(new byte[]{}, 207), msg);
        // Ad types are matched by hash first, then by the exact value
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 88))) {
                    adLoader.onAdRemoved(controller);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 184))) {
                    adLoader.onAdRemoved(controller);
                }
                break;
            case -1643404568:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 249))) {
                    adLoader.onAdRemoved(controller);
                }
                break;
            case -1396342996:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 198))) {
                    bannerManager.removeController(controller);
                }
                break;
            case -985760068:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 157))) {
                    adLoader2.release(controller);
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    adBridge.detach(controller);
                }
                break;
            case 108417:
                if (type.equals(StringDecoder.decode(new byte[]{}, 169))) {
                    adLoader.onAdRemoved(controller);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 65))) {
                    rewardManager.closeAd(controller);
                }
                break;
            case 115328330:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 201))) {
                    templateLoader.releaseAd(controller);
                }
                break;
            case 433879839:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 151))) {
                    adLoader2.release(controller);
                }
                break;
            default:
                break;
        }
    }

    public void onActivity(Activity activity) {
    }

    public void onEvent(AdController2 controller, String scene) {
        if (!AdInitializer.getInstance().isLoaded()) {
            this.controller = controller;
            load(controller.getLoadType(), scene);
            return;
        }
        dispatchEvent(controller, scene);
    }

    // Fetches once; on success dispatches the held controller and flushes the pending ones
    public void load(String type, String source) {
        if (AdInitializer.getInstance().isLoaded()) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        AdInitializer.getInstance()
                  .init(type,new AdInitializer.InitCallback() {
                      @Override
                      public void onSuccess() {
                          // a failed start is told here too: the requests wait for the next start
                          loading = false;
                          if (!AdInitializer.getInstance().isLoaded()) {
                              return;
                          }
                          String msg = StringDecoder.decode(new byte[]{}, 253) + StringDecoder2.this.pending.size();
                          Logger2.d(XorDecoder.decodeXor(new byte[]{}, 142), msg);
                          if (StringDecoder2.this.controller != null) {
                              StringDecoder2.this.dispatchEvent(StringDecoder2.this.controller,source);
                          }
                          if (StringDecoder2.this.pending != null && StringDecoder2.this.pending.size() > 0) {
                              for (AdController2 value : StringDecoder2.this.pending.values()) {
                                  cacheAd(value);
                              }
                              StringDecoder2.this.pending.clear();
                          }
                      }
                  });
    }

    public void destroy(AdController2 controller) {
        bannerManager.removeController(controller);
        templateLoader.removeAd(controller);
        adLoader.removeAd(controller);
        adBridge.release(controller);
        rewardManager.destroyAd(controller);
        adLoader2.destroyAd(controller);
    }

    public void handleHost(AdController2 controller, AdHost host) {
        String type = controller.getAdType();
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 7))) {
                    adLoader.onAdEvent(controller, host);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 241))) {
                    adLoader.onAdEvent(controller, host);
                }
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{}, 5))) {
                    adLoader.onAdEvent(controller, host);
                }
                break;
            case -1396342996:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 147))) {
                    bannerManager.scheduleLoad(controller, host);
                }
                break;
            case -985760068:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 11))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 170) + type
                            + StringDecoder.decode(new byte[]{}, 68) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 175) + controller.getSuffix();
                    Logger2.d(XorDecoder.decodeXor(new byte[]{}, 244), msg);
                    adLoader2.show(controller, host);
                }
                break;
            case -895866265:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 85))) {
                    adBridge.bind(controller,host);
                }
                break;
            case 108417:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 196))) {
                    adLoader.onAdEvent(controller, host);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 174))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 235) + type
                            + StringDecoder.decode(new byte[]{}, 58) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 168) + controller.getSuffix();
                    Logger2.d(StringDecoder.decode(new byte[]{}, 121), msg);
                    rewardManager.showAd(controller, host);
                }
                break;
            case 115328330:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 134))) {
                    templateLoader.registerFrame(controller, null);
                }
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{}, 120))) {
                    String msg = StringDecoder.decode(new byte[]{}, 210) + type
                            + XorDecoder.decodeXor(new byte[]{}, 78) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 221) + controller.getSuffix();
                    Logger2.d(XorDecoder.decodeXor(new byte[]{}, 211), msg);
                    adLoader2.show(controller, host);
                }
                break;
            default:
                break;
        }
    }

    public void cacheAd(AdController2 controller) {
        String type = controller.getAdType();
        if (!AdInitializer.getInstance().isLoaded()) {
            pending.put(controller.getIndex() + "", controller);
            return;
        }
        Logger2.d(XorDecoder.decodeXor(new byte[]{}, 216), XorDecoder.decodeXor(new byte[]{}, 149) + type
                + XorDecoder.decodeXor(new byte[]{}, 25) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 109) + pending.size());
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{}, 86))) {
                    adLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{}, 192))) {
                    adLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1643404568:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 181))) {
                    adLoader.loadAdIfNeeded(controller);
                }
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{}, 138))) {
                    bannerManager.addController(controller);
                }
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{}, 186))) {
                    String msg = StringDecoder.decode(new byte[]{}, 20) + type
                            + XorDecoder.decodeXor(new byte[]{}, 133) + controller.getIndex() + XorDecoder.decodeXor(new byte[]{}, 3) + controller.getSuffix();
                    Logger2.d(XorDecoder.decodeXor(new byte[]{}, 201), msg);
                    adLoader2.loadAd(controller);
                }
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{}, 49))) {
                    adBridge.show(controller);
                }
                break;
            case 108417:
                if (type.equals(StringDecoder.decode(new byte[]{}, 151))) {
                    adLoader.loadAdIfNeeded(controller);
                }
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{}, 109))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 165) + type
                            + XorDecoder.decodeXor(new byte[]{}, 68) + controller.getIndex() + XorDecoder.decodeXor(new byte[]{}, 190) + controller.getSuffix();
                    Logger2.d(StringDecoder.decode(new byte[]{}, 21), msg);
                    rewardManager.loadAd(controller);
                }
                break;
            case 115328330:
                if (type.equals(StringDecoder.decode(new byte[]{}, 131))) {
                    templateLoader.loadAd(controller);
                }
                break;
            case 433879839:
                if (type.equals(XorDecoder.decodeXor(new byte[]{}, 250))) {
                    String msg = XorDecoder.decodeXor(new byte[]{}, 162) + type
                            + StringDecoder.decode(new byte[]{}, 29) + controller.getIndex() + StringDecoder.decode(new byte[]{}, 68) + controller.getSuffix();
                    Logger2.d(XorDecoder.decodeXor(new byte[]{}, 209), msg);
                    adLoader2.loadAd(controller);
                }
                break;
            default:
                break;
        }
    }

    public final void dispatchEvent(AdController2 controller, String scene) {
        if (TextUtils.equals(scene, XorDecoder.decodeXor(new byte[]{}, 159))) {
            adBridge.pause(controller);
        } else {
            adLoader.requestAd(controller);
        }
    }
}
