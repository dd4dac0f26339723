package ad.base.core.agent;

import ad.base.core.AdController2;

/** A network's reward-video agent. */
public abstract class RewardVideoAgent extends BaseAgent {
    public abstract void show(AdController2 request);

    public abstract void close(AdController2 request);

    public abstract void start(AdController2 request);
}
