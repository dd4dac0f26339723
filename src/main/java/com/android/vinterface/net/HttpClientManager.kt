package com.android.vinterface.net

import app.sdk.core.common.net.HttpResponse
import app.sdk.core.common.net.RequestClient
import app.net.http.client.ResponseCallback
import kotlin.jvm.JvmStatic

object HttpClientManager {

    @JvmStatic
    fun getDataAsync(url : String, tag : String, httpCallback: HttpClient.HttpCallback) {
        RequestClient.getInstance().requestWithHeaders(url,null,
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

    @JvmStatic
    fun postDataAsync(url : String, tag : String, httpCallback: HttpClient.HttpCallback) {
        RequestClient.getInstance().post(url, "",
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
