package ad.feed.view.card;

import ad.base.core.AdController;
import ad.base.core.AdController2;
import ad.base.core.AdHost;

public class AdBridge {
    public void bind(AdController2 adController, AdHost adHost) {
        ActivityLifecycleDelegate.getInstance().attach(adController, adHost);
    }

    public void show(AdController2 adController) {
        adController.display();
    }

    public void detach(AdController2 adController) {
        ActivityLifecycleDelegate.getInstance().detach(adController);
    }

    public void pause(AdController2 adController) {
        ActivityLifecycleDelegate.getInstance().pause(adController);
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
