package app.core.window;

/** A result for the game, posted on the event bus and sent on by the host activity by its type. */
public class BridgeEvent {
    private final int type;
    private final Object[] args;

    public BridgeEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
