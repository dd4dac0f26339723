package api;

/** Told when a polling task ends. */
public interface Handler2 {
    void handle();
}
