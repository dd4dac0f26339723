/*
 * Adapts the game centre client to the SocialAgent contract. init marks the agent ready at once,
 * and login calls MiCommplatform.miLogin on the foreground activity, turning its code and account
 * into a ResultData. The user-info methods serve the last successful result. loginResult is the
 * shared state: login sets it, and logout clears it along with the platform's login flag and
 * account.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.sdk.agent.base.SocialAgent;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.HashMap;

import app.core.callback.ResultCallback;
import app.core.callback.ResultData;

/**
 * This channel's login agent (type 4): AgentManager hands it the game's logins, which it makes through the game
 * centre client on the activity in front; its answer holds the account's uid, session and name, or the failure code.
 */
public class GameCenterLoginAgent extends SocialAgent {
    public static final int TYPE = 4;

    private boolean inited;
    private ResultData loginResult;

    @Override
    public void init(Context context, Runnable onReady) {
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void login(final ResultCallback callback) {
        // foregroundActivity is a weak reference, so both a never-set reference and a collected
        // activity lead to the immediate failure below.
        Activity activity = MiCommplatform.foregroundActivity == null ? null : MiCommplatform.foregroundActivity.get();
        if (activity == null) {
            callback.onResult(new ResultData(false, new HashMap<String, String>()));
            return;
        }
        // miLogin returns without calling the listener when another login or payment is under way,
        // so in that case this callback is never answered.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            HashMap<String, String> data = new HashMap<>();
            data.put("code", String.valueOf(code));
            if (account != null) {
                data.put("uid", account.getUid());
                data.put("session", account.getSessionId());
                data.put("nickname", account.getNikename());
            }
            // Success needs both code 0 and an account; a failed login still carries its code, so
            // a non-zero code gives a map holding only that code and false.
            final ResultData result = new ResultData(code == 0 && account != null, data);
            // A failure clears the previous result, so getLoginResult and getUserInfo then answer
            // null.
            loginResult = result.isSuccess() ? result : null;
            // Posted to the main handler so the game's callback runs on the main thread, whatever
            // thread miLogin answers on.
            MiCommplatform.MainHandler.post(() -> callback.onResult(result));
        }, null);
    }

    @Override
    public ResultData getLoginResult() {
        return loginResult;
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        callback.onResult(loginResult != null ? loginResult : new ResultData(false, new HashMap<String, String>()));
    }

    @Override
    public ResultData getUserInfo() {
        return loginResult;
    }

    @Override
    public void setUserInfo(HashMap<String, String> userInfo) {
        if (loginResult != null) {
            // Adds to the map the stored result returns; before any successful login the entries
            // are dropped.
            loginResult.getData().putAll(userInfo);
        }
    }

    /** The player leaves: no account is signed in, and the float ball goes. */
    @Override
    public void logout() {
        loginResult = null;
        MiCommplatform.IS_LOGGED_IN = false;
        MiCommplatform.getInstance().getMiAppInfo().setAccount(null);
        MiFloatManager.getInstance().onLoginFailed();
    }

    @Override
    public void share(HashMap<String, String> info, ResultCallback callback) {
        // Sharing is not offered: the callback always answers failure with the given info.
        callback.onResult(new ResultData(false, info));
    }

    @Override
    public boolean isLogined() {
        // Reads the platform-wide flag rather than loginResult, so it can differ from whether a
        // result is stored here.
        return MiCommplatform.IS_LOGGED_IN;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupport() {
        return true;
    }
}
