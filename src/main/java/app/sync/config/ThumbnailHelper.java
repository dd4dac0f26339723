/*
 * Looks up the native ad registered for a request and writes its image width and height into the
 * extras map of the ad's own controller. The size comes from a bitmap loaded asynchronously from
 * the ad's first keyword, or, failing that, at once from an icon the ad already has. Otherwise it
 * may report or log an event on the request.
 */
package app.sync.config;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.res.text.codec.impl.StringDecoder;
import app.res.text.codec.impl.TextDecoder;
import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdData;
import ad.util.log.AdLogger;
import app.core.sdk.lib.image.ImageLoader;
import app.core.sdk.lib.image.ImageLoader.LoadCallback;

public class ThumbnailHelper {
    // Loads the ad's first image (or uses its existing icon) and stores the image size in the controller's extras.
    public static void loadThumbnail(final AdRequest controller) {
        // A null request returns without reporting anything.
        if (controller == null) {
            return;
        }
        final NativeAdData ad = AdRegistry.getInstance().findAd(controller);
        if (ad == null) {
            // With no registered ad, the event is reported and nothing else happens.
            controller.reportEvent(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 83), "", "");
        } else if (ad.getKeywords() != null && ad.getKeywords().size() > 0) {
            // The keyword branch comes before the icon branch, so an ad with both keywords and an
            // icon still starts a load.
            String thumbUrl = ad.getKeywords().get(0);
            ImageLoader.getInstance().loadBitmap(AdRegistry.getInstance().getApplication(), thumbUrl, new LoadCallback() {
                @Override
                public void onLoaded(String url, Bitmap bmp) {
                    // The icon is set only if it is still absent when the load finishes, so an
                    // icon assigned in the meantime is kept.
                    if (bmp != null && ad.getIcon() == null) {
                        ad.setIcon(bmp);
                        AdRequest ctl = ad.getController();
                        if (ctl != null) {
                            HashMap<String, String> map = ctl.getExtras();
                            if (map != null) {
                                map.put(StringDecoder.decode(new byte[]{}, 234), String.valueOf(bmp.getWidth()));
                                map.put(TextDecoder.decode(new byte[]{}, 22), String.valueOf(bmp.getHeight()));
                                // The logged URL comes from the passed-in request's base URL and
                                // path, while the sizes go to the ad controller's map.
                                String imgUrl = TextDecoder.decode(new byte[]{}, 210) + controller.getBaseUrl()
                                        + TextDecoder.decode(new byte[]{}, 48) + controller.getPath();
                                AdLogger.log(TextDecoder.decode(new byte[]{}, 9), imgUrl);
                                // For a 320×240 bitmap this logs a decoded prefix, 320, a decoded
                                // separator, then 240.
                                String size = TextDecoder.decode(new byte[]{}, 103) + bmp.getWidth()
                                        + StringDecoder.decode(new byte[]{}, 210) + bmp.getHeight();
                                AdLogger.log(TextDecoder.decode(new byte[]{}, 178), size);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String url, String error) {
                    // A failed load logs the URL and error text, and the icon and extras stay as
                    // they were.
                    controller.logEvent(TextDecoder.decode(new byte[]{}, 250),
                            TextDecoder.decode(new byte[]{}, 226) + url + StringDecoder.decode(new byte[]{}, 157) + error, "", "");
                }
            });
        } else if (ad.getIcon() != null) {
            AdRequest ctl = ad.getController();
            if (ctl != null) {
                HashMap<String, String> map = ctl.getExtras();
                if (map != null) {
                    map.put(TextDecoder.decode(new byte[]{}, 126), String.valueOf(ad.getIcon().getWidth()));
                    map.put(StringDecoder.decode(new byte[]{}, 66), String.valueOf(ad.getIcon().getHeight()));
                }
            }
        } else if (TextUtils.isEmpty(ad.getStore()) && ad.getView() == null
                && !TextUtils.equals(ad.getTitle(), StringDecoder.decode(new byte[]{}, 12))) {
            // This runs only with no keywords, no icon, an empty store, no view and a title that
            // differs from a decoded value.
            controller.logEvent(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 181), "", "");
        }
    }
}
