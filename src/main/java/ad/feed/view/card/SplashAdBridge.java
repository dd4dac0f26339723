/*
 * Passes a splash ad request through its lifecycle, handing binding and unbinding to the
 * SplashAdLoader singleton and display and disposal to the request itself. Release acts only on a
 * non-null request, disposing it before it records a tracking event keyed by the request's ad key.
 */
package ad.feed.view.card;

import ad.base.core.AdController;
import ad.base.core.AdRequest;
import ad.base.core.AdHost;
import ad.feed.view.SplashAdLoader;

public class SplashAdBridge {
    public void bind(AdRequest adController, AdHost adHost) {
        SplashAdLoader.getInstance().bind(adController, adHost);
    }

    public void show(AdRequest adController) {
        adController.display();
    }

    public void detach(AdRequest adController) {
        SplashAdLoader.getInstance().unbind(adController);
    }

    public void pause(AdRequest adController) {
        SplashAdLoader.getInstance().bind(adController);
    }

    public void release(AdRequest adController) {
        if (adController != null) {
            adController.dispose();
            AdController.getInstance().trackEvent(adController.getAdKey());
        }
    }

    public boolean isAvailable(String... values) {
        return true;
    }
}
