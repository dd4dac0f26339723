package ad.base.core.agent;

import ad.base.core.AdController2;

/** A network's interstitial agent. */
public abstract class InterstitialAgent extends BaseAgent {
    public abstract void prepare(AdController2 request);

    public abstract void prepareAd(AdController2 request);

    public abstract void close(AdController2 request);

    public abstract void hide(AdController2 request);

    public abstract void show(AdController2 request);

    public abstract void showAd(AdController2 request);
}
