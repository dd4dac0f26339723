package com.sdk.agent.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.core.callback.ResultCallback;
import app.core.callback.ResultData;

/**
 * Base of the social and login agents that com.sdk.core.social.AgentManager loads by class name, one per sign-in
 * service (its type). An agent tells AgentManager it is ready by running the Runnable given to init. Where an agent
 * offers no invites or requests nothing happens, and the WeChat service answers null; the activity's lifecycle
 * reaches each agent through AgentManager.
 */
public abstract class SocialAgent {
    public abstract void init(Context context, Runnable onReady);

    public abstract int getType();

    public abstract void login(ResultCallback callback);

    public void login(int flag, ResultCallback callback) {
        login(callback);
    }

    public abstract ResultData getLoginResult();

    public abstract void updateUserInfo(ResultCallback callback);

    public void updateUserInfo(ResultCallback callback, int flag) {
        updateUserInfo(callback);
    }

    public abstract ResultData getUserInfo();

    public abstract void setUserInfo(HashMap<String, String> userInfo);

    public abstract void logout();

    public abstract void share(HashMap<String, String> info, ResultCallback callback);

    public abstract boolean isLogined();

    public abstract boolean isInited();

    public abstract boolean isSupport();

    public void invite(HashMap<String, String> info, ResultCallback callback) {
    }

    public boolean inviteEnable() {
        return false;
    }

    public void askPeopleForSomething(int type, String[] friends, String ext, String message, ResultCallback callback) {
    }

    public void openApplication() {
    }

    public void launchMiniProgram(String wxAppId, String wxPath) {
    }

    public void openWxCustomer(String token, String url, ResultCallback callback) {
        callback.onResult(null);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
