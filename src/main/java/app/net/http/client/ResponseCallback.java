/*
 * Callback that receives the HttpResponse once a request has finished.
 */
package app.net.http.client;

public interface ResponseCallback {
    void onRequestFinish(HttpResponse httpResponse);
}
