/*
 * Loads and shows one splash ad at a time through the MMAdSplash SDK, from a lazily created
 * singleton. bind stores the request as callback and calls loadAd, which finds an activity from
 * the host or the activity tracker, builds a full-size container, configures the SDK and loads
 * with a listener. Each listener event goes to the callback when one is set; otherwise it is
 * reported under a SplashKeys group with the ad unit id. Dismiss, skip and error all end in
 * releaseAd, which destroys the callback and detaches the container.
 */
package ad.feed.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.base.core.AdController;
import ad.base.core.AdHost;
import ad.base.core.AdRegistry;
import ad.base.core.AdRequest;
import app.config.remote.AppSettings;
import app.settings.ActivityTracker;
import ad.util.log.AdLogger;
import ad.base.sdk.util.view.ContainerHelper;
import ad.common.text.crypt.decode.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class SplashAdLoader {

	public static SplashAdLoader instance;

	public static SplashAdLoader getInstance() {
		if (instance == null) {
			instance = new SplashAdLoader();
		}
		return instance;
	}

	/**
	 * Set by bind and not cleared by release or unbind. After the first bind, every later event
	 * and release uses the last bound request.
	 */
	public AdRequest callback;
	public String adUnitId;
	/**
	 * A new FrameLayout is created on each loadAd; releaseAd only detaches the current one.
	 */
	public FrameLayout container;
	public String logPrefix = XorDecoder.decodeXor(new byte[]{}, 23);

	// Static accessors used by the splash listener
	public static void closeAd(SplashAdLoader loader) {
		loader.releaseAd();
	}

	public static String getAdUnitId(SplashAdLoader loader) {
		return loader.adUnitId;
	}

	public static String getLogPrefix(SplashAdLoader loader) {
		return loader.logPrefix;
	}

	public static AdRequest getCallback(SplashAdLoader loader) {
		return loader.callback;
	}

	/**
	 * Both bind forms store the request first, because loadAd reads callback on its failure path
	 * before any listener exists.
	 */
	public void bind(final AdRequest callback, AdHost host) {
		this.callback = callback;
		loadAd(callback.getAdUnitId(), host);
	}

	public void bind(final AdRequest callback) {
		this.callback = callback;
		loadAd(callback.getAdUnitId(), null);
	}

	public final void loadAd(String adUnitId, AdHost host) {
		this.adUnitId = adUnitId;
		Activity activity = host != null ? host.getActivity() : ActivityTracker.getInstance().getActivityOrNull();
		// Without an activity nothing is loaded. Failure goes to the callback or is reported under
		// loadKeys, and releaseAd then runs as it does after a load error.
		if (activity == null) {
			if (this.callback != null) {
				this.callback.onFailed(XorDecoder.decodeXor(new byte[]{}, 96), XorDecoder.decodeXor(new byte[]{}, 198), "", "");
			} else {
				AdRequest.report(StringDecoder.decode(new byte[]{}, 145), AdRequest.SplashKeys.loadKeys, this.adUnitId);
			}
			this.releaseAd();
			return;
		}
		final String prefix = this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 45) + this.adUnitId;
		AdLogger.log(StringDecoder.decode(new byte[]{}, 62), prefix);
		MMAdSplash ad = new MMAdSplash(activity, this.adUnitId);
		MMAdConfig adConfig = new MMAdConfig();
		// The config asks for a 1080 by 1920 image, allows deep links and sets a splash timeout of
		// 6000.
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.supportDeeplink = true;
		adConfig.splashAdTimeOut = 6000;
		adConfig.setSplashActivity(activity);
		this.container = new FrameLayout(activity);
		// A failure while attaching is printed and loading continues. If it is thrown before
		// setSplashContainer, the SDK is loaded with no container set.
		try {
			if (host != null) {
				host.attach(this.container, XorDecoder.decodeXor(new byte[]{}, 38));
			} else {
				// Without a host, the container gets a view built from the tracker's cached ad. It
				// is then added with -1 (MATCH_PARENT) sizes to a container looked up in the
				// registry.
				final View view = AppSettings.getInstance().createView(ActivityTracker.getInstance().getCachedAd(), false);
				if (view != null) {
					this.container.addView(view, new FrameLayout.LayoutParams(-1, -1));
				}
				AdRegistry.getInstance().getContainer(StringDecoder.decode(new byte[]{}, 132)).addView(this.container, new ViewGroup.LayoutParams(-1, -1));
			}
			adConfig.setSplashContainer(this.container);
			adConfig.sloganColor = -1;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		final String prefix2 = this.logPrefix + StringDecoder.decode(new byte[]{}, 197);
		AdLogger.logEvent(XorDecoder.decodeXor(new byte[]{}, 191), prefix2);
		ad.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
			@Override
			public void onAdShow() {
				final String prefix = SplashAdLoader.this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 173);
				AdLogger.logEvent(XorDecoder.decodeXor(new byte[]{}, 187), prefix);
				if (SplashAdLoader.this.callback != null) {
					SplashAdLoader.this.callback.onShow();
					SplashAdLoader.this.callback.onImpression();
				} else {
					AdRequest.report(XorDecoder.decodeXor(new byte[]{}, 148), AdRequest.SplashKeys.showKeys, SplashAdLoader.this.adUnitId);
					AdRequest.report(StringDecoder.decode(new byte[]{}, 31), AdRequest.SplashKeys.skipKeys, SplashAdLoader.this.adUnitId);
				}
			}

			@Override
			public void onAdDismissed() {
				final String prefix = SplashAdLoader.this.logPrefix + StringDecoder.decode(new byte[]{}, 207);
				AdLogger.logEvent(StringDecoder.decode(new byte[]{}, 253), prefix);
				if (SplashAdLoader.this.callback != null) {
					SplashAdLoader.this.callback.onDismissed();
				}
				SplashAdLoader.closeAd(SplashAdLoader.this);
			}

			@Override
			public void onAdClicked() {
				final String prefix = SplashAdLoader.this.logPrefix + StringDecoder.decode(new byte[]{}, 20);
				AdLogger.logEvent(StringDecoder.decode(new byte[]{}, 88), prefix);
				if (SplashAdLoader.this.callback != null) {
					SplashAdLoader.this.callback.onClicked();
				} else {
					AdRequest.report(XorDecoder.decodeXor(new byte[]{}, 45), AdRequest.SplashKeys.clickKeys, SplashAdLoader.this.adUnitId);
				}
			}

			@Override
			public void onAdSkip() {
				final String prefix = SplashAdLoader.this.logPrefix + XorDecoder.decodeXor(new byte[]{}, 177);
				AdLogger.logEvent(XorDecoder.decodeXor(new byte[]{}, 188), prefix);
				if (SplashAdLoader.this.callback != null) {
					SplashAdLoader.this.callback.onDismissed();
				}
				SplashAdLoader.closeAd(SplashAdLoader.this);
			}

			@Override
			public void onError(MMAdError mmAdError) {
				final String prefix = SplashAdLoader.this.logPrefix + StringDecoder.decode(new byte[]{}, 35) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 157) + mmAdError.externalErrorCode + XorDecoder.decodeXor(new byte[]{}, 12) + mmAdError.errorMessage;
				AdLogger.logEvent(StringDecoder.decode(new byte[]{}, 78), prefix);
				if (SplashAdLoader.this.callback != null) {
					SplashAdLoader.this.callback.onFailed(
							StringDecoder.decode(new byte[]{}, 53),
							"",
							String.valueOf(mmAdError.errorCode),
							XorDecoder.decodeXor(new byte[]{}, 165) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 94) + mmAdError.errorMessage
					);
				} else {
					AdRequest.report(StringDecoder.decode(new byte[]{}, 217), AdRequest.SplashKeys.loadKeys, SplashAdLoader.this.adUnitId);
				}
				SplashAdLoader.closeAd(SplashAdLoader.this);
			}
		});
	}

	public void unbind(final AdRequest callback) {
	}

	/**
	 * With a callback, removes its ad view through AdController and destroys it; otherwise reports
	 * releaseKeys. The container is detached in both cases, and nothing happens if it has no
	 * parent.
	 */
	public final void releaseAd() {
		if (this.callback != null) {
			AdController.getInstance().removeAd(this.callback.getAdView());
			this.callback.destroy();
		} else {
			AdRequest.report(XorDecoder.decodeXor(new byte[]{}, 231), AdRequest.SplashKeys.releaseKeys, this.adUnitId);
		}
		ContainerHelper.removeFromParent(this.container);
	}

}
