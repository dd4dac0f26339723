/*
 * Wraps one shared OkHttp client, built with connect, read and write timeouts in seconds from
 * RequestParams and with proxies bypassed, and offers blocking and queued GET and POST calls.
 * Blocking methods return an HttpResponse that is only partly filled when the call throws, since
 * the exception is just logged; queued methods report through ResponseCallback, using failureCode
 * when the request fails or cannot be built. getInstance builds the single engine lazily under a
 * lock.
 */
package app.net.http.client;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.codec.text.table.bytes.DecodersXOR;
import app.codec.text.table.bytes.StringDecoder2;
import app.net.http.client.ResponseCallback;
import app.net.http.core.log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http请求封装
 */

public class HttpEngine {

    public static String getTag() {
        return TAG;
    }

    /**
     * Public and mutable; getTag and every log line read its current value.
     */
    public static String TAG = "HttpClientManager";

    /**
     * Code put on the HttpResponse given to callbacks when a queued request fails before any HTTP
     * status is known.
     */
    public static int failureCode = -1;

    public static volatile HttpEngine instance;
    public RequestParams params;
    public OkHttpClient client;
    public HttpEngine() {
        // An exception while building is caught and ignored, leaving client null.
        try {
            params = new RequestParams();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            client = builder.connectTimeout(params.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(params.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(params.writeTimeout, TimeUnit.SECONDS)
                    // 忽略系统代理
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }

    }

    // 锁
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * 获取实例
     * @return
     */
    public static HttpEngine getInstance() {
        // The first check skips the lock once the volatile instance is set; the second stops two
        // threads that both passed it from building two engines.
        if (instance == null) {
            // 获取锁
            lock.lock();
            // 双重检查
            if (instance == null) {
                instance = new HttpEngine();
            }
            // 释放锁
            lock.unlock();
        }
        return instance;
    }

    /**
     * 请求异步
     */
    public void enqueuePostForm(String url, String form, ResponseCallback listener, String xurl){
        // The form string becomes the body and xurl the request tag; the result arrives through
        // listener.
        RequestBody requestBody = RequestBody.create(MediaType.parse(DecodersXOR.decodeXor(new byte[]{}, 109)), form);
        this.postAsyncBody(url, requestBody, listener, xurl);
    }

    /**
     * 字节字符串
     * @param url
     * @param bytes
     * @return
     */
    public HttpResponse postBytes(String url, byte[] bytes) {
        // The reply is read as raw bytes into setBytes rather than as a string.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 56)), bytes);
        return this.executeForBytes(url, requestBody);
    }

    /**
     * 字符串
     * @param url
     * @param body
     * @return
     */
    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 105)), body);
        return this.executePost(url, requestBody);
    }

    /**
     * 构造请求地址
     *
     * @param url
     * @param params
     * @return
     */
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns url as is; an empty map loops zero times and returns it unchanged
        // too.
        if (params == null) {
            return url;
        }

        StringBuilder buffer = new StringBuilder(url);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry, and only when url lacks the marker checked here, gets the
            // leading separator pair; every other entry, and the first when the marker is present,
            // uses the second pair. Keys and values are appended without encoding, in the map's
            // iteration order.
            if (isFirst && !url.contains(DecodersXOR.decodeXor(new byte[]{}, 46))) {
                buffer.append(DecodersXOR.decodeXor(new byte[]{}, 255));
                buffer.append(entry.getKey());
                buffer.append(DecodersXOR.decodeXor(new byte[]{}, 177));
                buffer.append(entry.getValue());
                isFirst = false;
                continue;
            }
            buffer.append(StringDecoder2.decode(new byte[]{}, 87));
            buffer.append(entry.getKey());
            buffer.append(StringDecoder2.decode(new byte[]{}, 148));
            buffer.append(entry.getValue());
        }
        return buffer.toString();
    }

    /**
     * 执行post请求
     *
     * @param url
     * @param body
     * @return
     */
    public HttpResponse executePost(String url, RequestBody body) {
        String message = StringDecoder2.decode(new byte[]{}, 1) + url + DecodersXOR.decodeXor(new byte[]{}, 133) + body.toString();
        Logger.info(TAG, message);
        HttpResponse result = new HttpResponse();
        try {
            Request request = new Request.Builder().url(url).post(body).build();
            // Blocks the calling thread until the reply arrives or a timeout fires, so it must not
            // run on the main thread.
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 执行请求 异步
     *
     * @param url
     * @param params
     * @param callback
     * @param xurl
     */
    public void getAsync(String url, Map<String, String> params,
                         ResponseCallback callback, String xurl) {
        try {
            String urlWithParams = buildUrl(url, params);
            // xurl is attached to the request as its OkHttp tag.
            Request request = new Request.Builder().url(urlWithParams).tag(xurl).get().build();
            // One result object per call, filled by whichever of onFailure or onResponse runs.
            HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 33) + e.toString());
                    // Both callbacks run on an OkHttp dispatcher thread, not the main thread; with
                    // a null callback the request still runs.
                    if (callback != null) {
                        result.setCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onRequestFinish(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.info(TAG, DecodersXOR.decodeXor(new byte[]{}, 204) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // string() reads and closes the body; non-200 codes are delivered just
                        // like success, leaving the caller to check the code.
                        result.setBody(response.body().string());
                        callback.onRequestFinish(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                HttpResponse result = new HttpResponse();
                result.setCode(failureCode);
                result.setMessage(e.getMessage());
                callback.onRequestFinish(result);
            }
        }
    }

    /**
     * 执行请求
     * @param url
     * @param body
     * @return
     */
    public HttpResponse executeForBytes(String url, RequestBody body) {
        String message = StringDecoder2.decode(new byte[]{}, 158) + url + DecodersXOR.decodeXor(new byte[]{}, 200) + body.toString();
        Logger.info(TAG, message);
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            // bytes() reads the whole reply into memory and closes the body.
            result.setBytes(response.body().bytes());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 执行get请求 同步
     *
     * @param url
     * @return
     */
    public HttpResponse get(String url) {
        // Blocking GET with no query parameters.
        return getWithParams(url, null);
    }

    /**
     * 执行get请求
     * @param url
     * @param params
     * @return
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        String urlWithParams = buildUrl(url, params);
        Request request = new Request.Builder().url(urlWithParams).get().build();
        HttpResponse result = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());
        } catch (Exception e) {
            // Failures are only printed; the caller gets a result whose fields were not all set
            // from a response.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交请求
     * @param url
     * @param body
     * @param callback
     * @param xurl
     */
    public final void postAsyncBody(String url, RequestBody body, ResponseCallback callback, String xurl) {
        String message = DecodersXOR.decodeXor(new byte[]{}, 176) + url + StringDecoder2.decode(new byte[]{}, 84) + body.toString();
        Logger.info(TAG, message);
        try {
            // Same flow as getAsync but POSTs the body, with xurl as the request tag.
            Request request = new Request.Builder().url(url).post(body).tag(xurl).build();
            HttpResponse result = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.info(TAG, DecodersXOR.decodeXor(new byte[]{}, 142) + e.toString());
                    if (callback != null) {
                        result.setCode(failureCode);
                        result.setMessage(e.getMessage());
                        callback.onRequestFinish(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 209) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onRequestFinish(result);
                    }
                }
            });
        } catch (Exception ex) {
            if (callback != null) {
                HttpResponse result = new HttpResponse();
                result.setCode(failureCode);
                result.setMessage(ex.getMessage());
                callback.onRequestFinish(result);
            }
        }
    }

    /**
     * 提交字节数组, 返回字符串结果
     * @param url
     * @param bytes
     * @return
     */
    public HttpResponse postBytesResponse(String url, byte[] bytes) {
        // Like postBytes, but executePost reads the reply as a string, so it lands in the body
        // rather than the byte field.
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder2.decode(new byte[]{}, 133)), bytes);
        return this.executePost(url, requestBody);
    }


}
