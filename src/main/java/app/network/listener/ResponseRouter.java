/*
 * Lazily creates one shared router and accepts response listeners, which it casts to
 * RequestCallback without storing them.
 */
package app.network.listener;

import app.sdk.network.http.request.handler.callback.ResponseListener;

public class ResponseRouter {

    public static volatile ResponseRouter instance;

    /**
     * Uses double-checked locking. The outer check skips the lock once the router exists, and the
     * inner check stops two threads from both constructing it. Because the field is volatile,
     * other threads see the finished object.
     */
    public static ResponseRouter getInstance() {
        if (instance == null) {
            synchronized (ResponseRouter.class) {
                if (instance == null) {
                    instance = new ResponseRouter();
                }
            }
        }
        return instance;
    }

    // Only casts the listener; the result is not used further.
    public void bindCallback(ResponseListener responseListener) {
         // Any listener that is not a RequestCallback throws ClassCastException here; null passes
         // the cast.
         RequestCallback requestCallback = (RequestCallback) responseListener;
    }
}
