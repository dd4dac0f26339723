/*
 * Declares the five abstract calls a native ad agent takes for a request: prepare, start, show,
 * hide and close. No order among them is enforced here.
 */
package ad.base.core.agent;

import ad.base.core.AdRequest;

/** A network's native (message) ad agent. */
public abstract class MsgAgent extends BaseAgent {
    public abstract void prepare(AdRequest request);

    public abstract void show(AdRequest request);

    public abstract void close(AdRequest request);

    public abstract void start(AdRequest request);

    public abstract void hide(AdRequest request);
}
