/*
 * Static HTTP helpers over HttpURLConnection: query and form requests, a raw byte upload with
 * metadata headers, and a reachability probe. The public request methods funnel into doRequest. It
 * builds an encoded query with buildQuery, which can append a digest from signParams. Depending on
 * the method string, it then puts that query in the URL or writes it as the body. doRequest and
 * postBytes read the whole response into a string, return null when the exchange fails, and close
 * streams and disconnect in finally blocks.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

public class HttpUtil {
    private static String LOG_TAG = StringDecoder.decode(new byte[]{}, 209);
    private static final String ACCEPT_HEADER = StringDecoder.decode(new byte[]{}, 175);

    private static final String CONTENT_TYPE_HEADER = StringDecoder2.decode(new byte[]{}, 141);

    /**
     * Used as the connect limit by doRequest, postBytes and checkUrlReachable; 10000 ms is ten
     * seconds.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;
    /**
     * Read limit for the same three paths; 15000 ms is fifteen seconds of waiting for data.
     */
    public static final int READ_TIMEOUT_MS = 15000;
    private static final String USER_AGENT_HEADER = StringDecoder.decode(new byte[]{}, 162);
    private static final String CHARSET_NAME = StringDecoder2.decode(new byte[]{}, 234);
    private static final String METHOD_GET = StringDecoder2.decode(new byte[]{}, 47);
    private static final String METHOD_POST = StringDecoder2.decode(new byte[]{}, 125);
    /**
     * Compared with the redirect counter before each hop in checkUrlReachable, so with 3 the probe
     * sends at most four requests.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final String SIGN_KEY_NAME = StringDecoder2.decode(new byte[]{}, 180);

    public static final String CONTENT_ENCODING = StringDecoder.decode(new byte[]{}, 32);
    public static final String TIMESTAMP_HEADER = StringDecoder.decode(new byte[]{}, 34);
    public static final String DEVICE_HEADER = StringDecoder.decode(new byte[]{}, 202);
    public static final String APP_HEADER = StringDecoder.decode(new byte[]{}, 195);

    /**
     * Private so the class is used only through its static methods.
     */
    private HttpUtil() {
    }

    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    /**
     * Passes a fixed method string to doRequest, and that string decides whether params travel in
     * the URL or in the body.
     */
    public static String postForm(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(StringDecoder.decode(new byte[]{}, 250), url, params, sign);
    }

    /**
     * With no params, doRequest builds no query and requests the URL exactly as given.
     */
    public static String get(String url) throws IOException {
        return request(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return request(url, params, true);
    }

    /**
     * A null params map skips buildQuery entirely, so sign then has no effect.
     */
    public static String request(String url, Map<String, String> params, boolean sign) throws IOException {
        return doRequest(StringDecoder.decode(new byte[]{}, 176), url, params, sign);
    }

    /**
     * Never throws. Any exception, including the one getInputStream raises for an HTTP error
     * status, is logged and turned into a null return, while finally closes both streams and
     * disconnects whatever was opened.
     */
    private static String doRequest(String method, String url, Map<String, String> params, boolean sign) {
        String requestUrl = url;
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            // The query is built once and used by whichever branch matches; null params leave it
            // null, so neither branch adds anything.
            String query = params == null ? null : buildQuery(params, sign);
            // For this method the encoded query is joined to the URL after a separator constant;
            // the log line later prints the plain url, not requestUrl.
            if (StringDecoder.decode(new byte[]{}, 4).equals(method) && query != null) {
                requestUrl = requestUrl + StringDecoder.decode(new byte[]{}, 155) + query;
            }
            httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
            if (StringDecoder.decode(new byte[]{}, 112).equals(method)) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 124));
            } else if (StringDecoder2.decode(new byte[]{}, 238).equals(method) && query != null) {
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 84));
                httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 103));
                httpURLConnection.setDoOutput(true);
                byte[] bytes = query.getBytes(StringDecoder2.decode(new byte[]{}, 187));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            // The status is only logged, never checked, so success depends on whether
            // getInputStream throws.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] responseBytes = IoUtils.readFully(inputStream);
            Logger.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 18), url, Integer.valueOf(responseCode)));
            return new String(responseBytes, StringDecoder2.decode(new byte[]{}, 84));
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 231), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(httpURLConnection);
        }
    }

    /**
     * Skips entries with a null or empty key and replaces a null value with a constant before
     * encoding. Each kept pair is encoded key, a separator, then encoded value, and every pair
     * after the first is preceded by a joiner. Pairs follow the map's own iteration order, while
     * the signature sorts keys.
     */
    private static String buildQuery(Map<String, String> map, boolean sign) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        try {
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                if (!TextUtils.isEmpty(entry.getKey())) {
                    if (sb.length() > 0) {
                        sb.append(StringDecoder.decode(new byte[]{}, 126));
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode(new byte[]{}, 250)));
                    sb.append(StringDecoder.decode(new byte[]{}, 95));
                    sb.append(
                            URLEncoder.encode(entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 36) : entry.getValue(),
                                    StringDecoder.decode(new byte[]{}, 239)));
                }
            }
            // The signature covers the whole map passed in, not just the pairs written above, and
            // applies its own empty-key skip.
            if (sign) {
                String signParams = signParams(map);
                if (sb.length() > 0) {
                    sb.append(StringDecoder.decode(new byte[]{}, 0));
                }
                sb.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 120),
                        StringDecoder2.decode(new byte[]{}, 236)));
                sb.append(StringDecoder2.decode(new byte[]{}, 72));
                sb.append(URLEncoder.encode(signParams, StringDecoder2.decode(new byte[]{}, 3)));
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure stops the loop partway, and the partial string built so far is
            // still returned.
            Logger.error(LOG_TAG, StringDecoder.decode(new byte[]{}, 16));
        }
        return sb.toString();
    }

    /**
     * Sorts keys into natural order and appends each non-empty key directly followed by its value,
     * with no separator. It then adds a fixed suffix and hashes the result to hex. For example,
     * {b=2, a=1} becomes a1b2 plus the suffix before hashing. StringBuilder appends a null value
     * as the text null, and a null map hashes the suffix alone.
     */
    public static String signParams(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            // Sorting a copied list leaves the caller's map untouched.
            List keys = new ArrayList(map.keySet());
            Collections.sort(keys);
            Iterator it = keys.iterator();
            while (it.hasNext()) {
                CharSequence charSequence = (String) it.next();
                if (!TextUtils.isEmpty(charSequence)) {
                    sb.append(charSequence);
                    sb.append(map.get(charSequence));
                }
            }
        }
        sb.append(StringDecoder.decode(new byte[]{}, 238));
        return DigestUtils.digestHex(sb.toString());
    }

    /**
     * Uploads a raw body with headers carrying a remote config value, the current time, the
     * network type and app info. Only IOException is caught, so other failures propagate after
     * finally runs. A null body fails at body.length before any connection opens.
     */
    public static String postBytes(String url, byte[] body) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder2.decode(new byte[]{}, 142));
        stringBuilder.append(url);
        stringBuilder.append(StringDecoder2.decode(new byte[]{}, 153));
        stringBuilder.append(body.length);
        Logger.debug(LOG_TAG, stringBuilder.toString());
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 1));
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 101));
            // The second entry of the remote config values is both sent as a header and logged
            // below.
            String configValue = RemoteConfig.getInstance().getValues()[1];
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 19), configValue);
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 213), Long.toString(System.currentTimeMillis()));
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 106),
                    NetUtils.getNetworkType(AppContextProvider.getContext()).toString());
            httpURLConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 55), AppContextProvider.getAppInfo());
            httpURLConnection.setRequestProperty(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 243));
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(StringDecoder2.decode(new byte[]{}, 136));
            stringBuilder2.append(configValue);
            Logger.debug(LOG_TAG, stringBuilder2.toString());
            // Opening the output stream starts the request, so every header must be set before
            // this point.
            outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
            // An error status surfaces as an IOException from getInputStream, which becomes a null
            // return.
            int responseCode = httpURLConnection.getResponseCode();
            inputStream = httpURLConnection.getInputStream();
            byte[] responseBytes = IoUtils.readFully(inputStream);
            Logger.debug(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 113), url, Integer.valueOf(responseCode)));
            return new String(responseBytes, StringDecoder.decode(new byte[]{}, 11));
        } catch (IOException e) {
            Logger.error(LOG_TAG, String.format(StringDecoder.decode(new byte[]{}, 62), url, e.getMessage()));
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(httpURLConnection);
        }
    }

    /**
     * An empty or null URL counts as reachable without any request. Otherwise the status class
     * decides: 5xx means unreachable, 3xx moves to the next URL, and any other code means
     * reachable.
     */
    public static boolean checkUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 152));
            return true;
        }
        HttpURLConnection httpURLConnection = null;
        // Starting at 0 makes the first pass skip the redirect step and request the caller's URL.
        int responseCode = 0;
        int redirects = 0;
        try {
            // Redirects are followed by hand, at most three times; a 5xx answer counts as unreachable.
            while (true) {
                // The limit is tested before counting. If every reply is 3xx, redirects becomes 1,
                // 2 and 3 before the second, third and fourth requests. A fourth 3xx then meets
                // this test with 3 and returns true.
                if (redirects >= MAX_REDIRECTS) {
                    Logger.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, 214));
                    return true;
                }
                if (responseCode / 100 == 3) {
                    redirects++;
                    // The next URL comes from a header of the previous response, read before that
                    // connection is released.
                    url = httpURLConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 242));
                    IoUtils.disconnect(httpURLConnection);
                    Logger.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 54) + url);
                }
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Automatic following is off so every hop passes through the counter above.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, 109));
                httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
                responseCode = httpURLConnection.getResponseCode();
                Logger.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 96) + url + StringDecoder.decode(new byte[]{}, 248) + responseCode);
                // Integer division groups codes by class: 302/100 is 3 and 503/100 is 5. A -1 from
                // getResponseCode gives 0 and counts as reachable.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A protocol error whose message contains a specific text counts as reachable; any
            // other protocol error, or one without a message, counts as unreachable.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decode(new byte[]{}, 166))) {
                Logger.debug(LOG_TAG, StringDecoder2.decode(new byte[]{}, 130));
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.error(LOG_TAG, StringDecoder2.decode(new byte[]{}, 33) + e.getMessage());
            return false;
        } finally {
            // Guarding the final disconnect keeps an exception here from replacing the method's
            // result.
            try {
                IoUtils.disconnect(httpURLConnection);
            } catch (Exception ignored) {
            }
        }
    }
}
