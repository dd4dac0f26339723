package app.core.window;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import app.asset.crypt.MainThreadHandler;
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

    /** Sends the call in the background; the reply comes on the main thread. */
    public static void call(String name, final Reply reply, Object... args) {
        String url = ResourceSource.get().getValue("server_url");
        if (TextUtils.isEmpty(url)) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    reply.onReply(false, "");
                }
            });
            return;
        }
        new HttpClient().enqueue(url, body(name, args), new ResponseCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                reply.onReply(response.getCode() == 200, response.getBody());
            }
        });
    }

    /** Sends the call and waits for the reply; null when there is none. */
    public static String request(String name, Object... args) {
        String url = ResourceSource.get().getValue("server_url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpResponse response = new HttpClient().postForm(url, body(name, args));
        return response.getCode() == 200 ? response.getBody() : null;
    }

    static String body(String name, Object... args) {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(arg instanceof Map ? new JSONObject((Map<?, ?>) arg) : JSONObject.wrap(arg));
        }
        try {
            return new JSONObject().put("call", name).put("args", list).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
