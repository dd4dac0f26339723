/*
 * Declares the six abstract calls an interstitial agent takes for one request: two prepare forms,
 * two show forms, close and hide. No order among them is enforced here.
 */
package ad.base.core.agent;

import ad.base.core.AdRequest;

/** A network's interstitial agent. */
public abstract class InterstitialAgent extends BaseAgent {
    public abstract void prepare(AdRequest request);

    public abstract void prepareAd(AdRequest request);

    public abstract void close(AdRequest request);

    public abstract void hide(AdRequest request);

    public abstract void show(AdRequest request);

    public abstract void showAd(AdRequest request);
}
