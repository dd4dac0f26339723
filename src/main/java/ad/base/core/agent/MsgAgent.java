package ad.base.core.agent;

import ad.base.core.AdController2;

/** A network's native (message) ad agent. */
public abstract class MsgAgent extends BaseAgent {
    public abstract void prepare(AdController2 request);

    public abstract void show(AdController2 request);

    public abstract void close(AdController2 request);

    public abstract void start(AdController2 request);

    public abstract void hide(AdController2 request);
}
