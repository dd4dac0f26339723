package app.account.net.report;

import android.text.Editable;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import app.core.window.GameServer;

/** The account server's client: a registration goes to the game's server as its "register" call. */
public class ApiManager {
    private static final ApiManager instance = new ApiManager();

    public interface RegisterCallback {
        /** result 0 when the server took the account, else 1; serverErrorCode is the server's code, -1 without one. */
        void onResult(int result, String message, int serverErrorCode);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    /** Sends the registration; the answer comes on the main thread. */
    public void register(String account, String password, String verifyCode, String idCard, final RegisterCallback callback) {
        GameServer.call("register", new GameServer.Reply() {
            @Override
            public void onReply(boolean ok, String data) {
                int code = -1;
                String message = "";
                try {
                    JSONObject answer = new JSONObject(data);
                    code = answer.optInt("code", -1);
                    message = answer.optString("msg");
                } catch (JSONException e) {
                }
                callback.onResult(ok && code == 0 ? 0 : 1, message, code);
            }
        }, account, password, verifyCode, idCard);
    }

    /** Puts the letters of the ID number in upper (or lower) case, in place; the text changes only when it must. */
    public static void formatIdCard(EditText edit, boolean upperCase) {
        Editable text = edit.getText();
        String formatted = upperCase ? text.toString().toUpperCase(Locale.ROOT) : text.toString().toLowerCase(Locale.ROOT);
        if (!formatted.equals(text.toString())) {
            text.replace(0, text.length(), formatted);
        }
    }
}
