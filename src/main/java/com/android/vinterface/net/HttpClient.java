package com.android.vinterface.net;

/** What the ad adapters' requests through HttpClientManager answer with. */
public class HttpClient {
    public interface HttpCallback {
        /** The reply's body, or null when there was no reply. */
        void onRequestFinish(String data);
    }
}
