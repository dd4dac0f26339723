/*
 * Declares a splash agent's calls: start, open with a host, a close with no request, and
 * showSplash with four picture and campaign strings. The agent also holds an init agent.
 */
package ad.base.core.agent;

import ad.base.core.AdRequest;
import ad.base.core.AdHost;

/** A network's splash agent. */
public abstract class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public abstract void start(AdRequest request);

    public abstract void open(AdRequest request, AdHost host);

    public abstract void close();

    public abstract void showSplash(String openingAdPicture, String localPicture, String localAndroidPicName, String campaignId);
}
