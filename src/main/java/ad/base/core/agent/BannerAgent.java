package ad.base.core.agent;

import ad.base.core.AdController2;
import ad.base.core.AdHost;

/** A network's banner agent. */
public abstract class BannerAgent extends BaseAgent {
    public abstract void show(AdController2 request);

    public abstract void close(AdController2 request);

    public abstract void start(AdController2 request, AdHost host);
}
