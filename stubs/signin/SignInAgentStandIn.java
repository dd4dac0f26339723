package signin;

import android.content.Context;
import android.util.Log;

import com.sdk.agent.base.SocialAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.core.callback.ResultCallback;
import app.core.callback.ResultData;

/**
 * Stand-in for a sign-in service's social agent (type 1, the WeChat login of AgentManager) and the service behind
 * it, which are not rebuilt. It signs the player in under an id it gives on the first login, keeps the user info
 * the app sets, answers a share or a WeChat service request with what it was asked, and keeps each request.
 */
public class SignInAgentStandIn extends SocialAgent {
    private static final String TAG = "SignInAgentStandIn";

    public final List<String> requests = new ArrayList<>();
    private final HashMap<String, String> user = new HashMap<>();
    private boolean inited;
    private boolean logined;

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void login(ResultCallback callback) {
        request("login");
        if (!user.containsKey("openid")) {
            user.put("openid", UUID.randomUUID().toString());
        }
        logined = true;
        callback.onResult(getLoginResult());
    }

    @Override
    public ResultData getLoginResult() {
        return logined ? new ResultData(true, new HashMap<>(user)) : null;
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        request("updateUserInfo");
        callback.onResult(new ResultData(logined, logined ? new HashMap<>(user) : new HashMap<String, String>()));
    }

    @Override
    public ResultData getUserInfo() {
        return getLoginResult();
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
        user.putAll(userInfo);
    }

    @Override
    public void logout() {
        request("logout");
        logined = false;
    }

    @Override
    public void share(HashMap<String, String> info, ResultCallback callback) {
        request("share " + info);
        callback.onResult(new ResultData(true, info));
    }

    @Override
    public void launchMiniProgram(String wxAppId, String wxPath) {
        request("miniProgram " + wxAppId + " " + wxPath);
    }

    @Override
    public void openWxCustomer(String token, String url, ResultCallback callback) {
        request("wxCustomer " + token + " " + url);
        HashMap<String, String> asked = new HashMap<>();
        asked.put("param1", token);
        asked.put("param2", url);
        callback.onResult(new ResultData(true, asked));
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    private void request(String line) {
        requests.add(line);
        Log.i(TAG, line);
    }
}
