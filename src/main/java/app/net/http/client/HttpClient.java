/*
 * Wraps the shared HttpEngine singleton for GET and POST calls. postJson and postForm each build
 * an OkHttp RequestBody with their own media type and route it through send, which logs and calls
 * executePost; get goes through requestWithHeaders. enqueue runs postForm on a background executor
 * and hands the response to the callback on the main thread.
 */
package app.net.http.client;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.codec.text.impl.bytes.Decoders;
import app.codec.text.impl.bytes.StringDecoder;
import app.core.app.common.concurrent.ExecutorHolder;
import app.asset.crypt.MainThreadHandler;

public class HttpClient {
    public HttpClient() {
        new RequestParams();
        initialize();
    }

    /**
     * Only touches HttpEngine.getInstance() so the shared engine exists before any request; it is
     * final because the constructor calls it, so subclasses cannot override it.
     */
    public final void initialize() {
        HttpEngine.getInstance();
    }

    public HttpResponse requestWithHeaders(String url, Map<String, String> headers) {
        try {
            return HttpEngine.getInstance().getWithParams(url, headers);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public HttpResponse postJson(String url, String json) {
        return send(url, RequestBody.create(MediaType.parse(StringDecoder.decodeXor(new byte[]{}, 246)), json));
    }

    public HttpResponse postForm(String url, String form) {
        return send(url, RequestBody.create(MediaType.parse(StringDecoder.decodeXor(new byte[]{}, 139)), form));
    }

    public HttpResponse get(String url) {
        return requestWithHeaders(url, null);
    }

    public final HttpResponse send(String url, RequestBody body) {
        // Unlike requestWithHeaders there is no catch here, so exceptions from executePost reach
        // postJson and postForm callers.
        Log.i(Decoders.decodeXor(new byte[]{}, 8), Decoders.decodeXor(new byte[]{}, 224) + url + Decoders.decodeXor(new byte[]{}, 143) + body.toString());
        return HttpEngine.getInstance().executePost(url, body);
    }

    // Posts the form in the background and delivers the result on the main thread.
    public void enqueue(String url, String form, ResponseCallback callback) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the response is captured and posted so the callback
                // runs on the main thread, and a null callback simply drops it.
                HttpResponse response = HttpClient.this.postForm(url, form);
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRequestFinish(response);
                        }
                    }
                });
            }
        });
    }
}
