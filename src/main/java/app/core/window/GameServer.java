package app.core.window;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.asset.crypt.MainThreadHandler;
import app.core.app.common.concurrent.ExecutorHolder;
import app.core.sdk.config.resource.ResourceSource;
import app.net.http.client.HttpClient;
import app.net.http.client.HttpResponse;
import app.net.http.client.ResponseCallback;

/**
 * The game's server, at the address of the {@code server_url} setting: each call goes to it as one JSON object,
 * {@code {"call": name, "args": [...]}}, and its reply comes back as the body of the answer.
 */
public class GameServer {
    public interface Reply {
        /** ok is false when the server can't be reached or doesn't answer 200; data is the body then, or "". */
        void onReply(boolean ok, String data);
    }

    /** How long a call waits for the server's reply before it fails; the HTTP engine alone would wait 60 s a step. */
    public static final long TIMEOUT_MS = 10000;

    /** Sends the call in the background; the reply comes on the main thread. */
    public static void call(String name, Reply reply, Object... args) {
        callAt(ResourceSource.get().getServerUrl(), name, reply, args);
    }

    /** As call, to the server at url; a server that does not reply within TIMEOUT_MS fails the call. */
    public static void callAt(String url, String name, final Reply reply, Object... args) {
        final boolean[] replied = {false};
        final Runnable fail = new Runnable() {
            @Override
            public void run() {
                if (!replied[0]) {
                    replied[0] = true;
                    reply.onReply(false, "");
                }
            }
        };
        if (TextUtils.isEmpty(url)) {
            MainThreadHandler.post(fail);
            return;
        }
        MainThreadHandler.postDelayed(fail, TIMEOUT_MS);
        new HttpClient().enqueue(url, body(name, args), new ResponseCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                if (!replied[0]) {
                    replied[0] = true;
                    MainThreadHandler.getHandler().removeCallbacks(fail);
                    reply.onReply(response.getCode() == 200, response.getBody());
                }
            }
        });
    }

    /** Sends the call and waits for the reply, TIMEOUT_MS at most; null when there is none. */
    public static String request(String name, Object... args) {
        return requestAt(ResourceSource.get().getServerUrl(), name, args);
    }

    /** As request, to the server at url. */
    public static String requestAt(final String url, String name, Object... args) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String body = body(name, args);
        Future<HttpResponse> answer = ExecutorHolder.getExecutor().submit(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() {
                return new HttpClient().postForm(url, body);
            }
        });
        try {
            HttpResponse response = answer.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return response.getCode() == 200 ? response.getBody() : null;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            answer.cancel(true);
            return null;
        }
    }

    static String body(String name, Object... args) {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(JSONObject.wrap(arg));
        }
        try {
            return new JSONObject().put("call", name).put("args", list).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
