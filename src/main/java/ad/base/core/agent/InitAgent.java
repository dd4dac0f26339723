package ad.base.core.agent;

import ad.base.core.AdSourceParams;

/** Starts an ad network from its source's parameters. */
public abstract class InitAgent extends BaseAgent {
    public boolean initialized;

    public interface LoadCallback {
    }

    public abstract void loadSource(AdSourceParams source, LoadCallback callback);
}
