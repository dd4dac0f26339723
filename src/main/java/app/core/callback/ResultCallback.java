package app.core.callback;

/** Takes an agent's answer; null when no agent could answer. */
public interface ResultCallback {
    void onResult(ResultData result);
}
