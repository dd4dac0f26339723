package app.sdk.network.http.request.handler.callback;

/** Told how a request ended. */
public interface Callback {
    void onSuccess();

    void onFailure(int code, String message);
}
