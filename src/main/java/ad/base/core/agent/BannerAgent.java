/*
 * Declares the three calls a network's banner agent takes for a request: start with a request and
 * host, show, and close.
 */
package ad.base.core.agent;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;

/** A network's banner agent. */
public abstract class BannerAgent extends BaseAgent {
    public abstract void show(AdRequest request);

    public abstract void close(AdRequest request);

    public abstract void start(AdRequest request, AdHost host);
}
