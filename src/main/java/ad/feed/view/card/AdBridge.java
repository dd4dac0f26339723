package ad.feed.view.card;

import ad.base.core.AdController;
import ad.base.core.AdController2;
import ad.base.core.AdHost;
import ad.feed.view.ActivityLifecycleDelegate;

public class AdBridge {
    public void bind(AdController2 adController, AdHost adHost) {
        ActivityLifecycleDelegate.getInstance().bind(adController, adHost);
    }

    public void show(AdController2 adController) {
        adController.display();
    }

    public void detach(AdController2 adController) {
        ActivityLifecycleDelegate.getInstance().unbind(adController);
    }

    public void pause(AdController2 adController) {
        ActivityLifecycleDelegate.getInstance().bind(adController);
    }

    public void release(AdController2 adController) {
        if (adController != null) {
            adController.dispose();
            AdController.getInstance().trackEvent(adController.getAdKey());
        }
    }

    public boolean isAvailable(String... values) {
        return true;
    }
}
