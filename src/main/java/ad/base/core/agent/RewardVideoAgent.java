/*
 * Declares the three abstract calls a reward-video agent takes for a request: start, show and
 * close.
 */
package ad.base.core.agent;

import ad.base.core.AdRequest;

/** A network's reward-video agent. */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void show(AdRequest request);

    public abstract void close(AdRequest request);

    public abstract void start(AdRequest request);
}
