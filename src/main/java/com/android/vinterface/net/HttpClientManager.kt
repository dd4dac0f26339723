/*
 * Sends asynchronous HTTP requests through the shared HttpEngine and adapts each engine callback
 * to the caller's HttpClient.HttpCallback. GET and form POST behave the same way: the caller's tag
 * goes to the engine, and when the engine finishes, the callback receives the response data, or
 * null if no response arrived.
 */
package com.android.vinterface.net

import app.net.http.client.HttpResponse
import app.net.http.client.HttpEngine
import app.net.http.client.ResponseCallback
import kotlin.jvm.JvmStatic

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url : String, tag : String, httpCallback: HttpClient.HttpCallback) {
        HttpEngine.getInstance().getAsync(url,null,
            object : ResponseCallback {
                override fun onRequestFinish(response: HttpResponse?) {
                    // A null response is passed on as null data, so callers must handle null
                    // instead of expecting an error callback.
                    if(response == null) {
                        httpCallback.onRequestFinish(null);
                    } else {
                        val data = response.getData();
                        httpCallback.onRequestFinish(data);
                    }
                }
            }
            , tag);
    }

    @JvmStatic
    fun postDataAsync(url : String, tag : String, httpCallback: HttpClient.HttpCallback) {
        // The form is posted with an empty string as its second argument, and the caller cannot
        // supply a body.
        HttpEngine.getInstance().enqueuePostForm(url, "",
            object : ResponseCallback {
                override fun onRequestFinish(response: HttpResponse?) {
                    if(response == null) {
                        httpCallback.onRequestFinish(null);
                    } else {
                        val data = response.getData();
                        httpCallback.onRequestFinish(data);
                    }
                }
            }
            , tag);
    }
}
