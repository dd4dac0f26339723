package app.sdk.network.http.request.handler.callback;

/** Marks what a request's result is handed to. */
public interface ResponseListener {
}
