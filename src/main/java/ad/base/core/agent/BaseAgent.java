package ad.base.core.agent;

/** An ad network's part behind the generic adapter base: what each ad type's agent can be sent. */
public abstract class BaseAgent {
    /** Hands the network a request's payload (its config as JSON). */
    public abstract void send(String payload);
}
