package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game centre app's service, which is outside and is not rebuilt: it accepts a connection of a
 * game with an app id, signs the player in to an account of that game kept for this device, and, as the billing
 * it fronts, answers every payment unpaid (-18003). Only a test may set {@link #paid}; a test may also set the
 * code the sign-in answers. It keeps the anti-addiction switches and log lines it is sent.
 */
public class GameCenterServiceStandIn extends IGameCenterSDK.Stub {
    private static final String TAG = "GameCenterService";

    /** Set by tests alone: payments come back paid. */
    public static boolean paid;

    /** The code the next sign-ins answer; 0 signs the player in. */
    public int loginCode;
    public final Map<String, Boolean> antiDisabled = new HashMap<>();
    public final Map<String, Boolean> heartBeatDisabled = new HashMap<>();
    public final List<String> logs = new ArrayList<>();
    public SDKConnection.Callback callback;

    private final Map<String, MiAccountInfo> accounts = new HashMap<>();
    private MiAppInfo appInfo;
    private ErrorInfo lastError;

    @Override
    public int ConnServiceNew(MiAppInfo info, String key) {
        if (info == null || info.getAppId().isEmpty()) {
            lastError = new ErrorInfo(1, "no app id");
            return 1;
        }
        appInfo = info;
        lastError = null;
        return 0;
    }

    @Override
    public void registCallback(SDKConnection.Callback cb, String key) {
        callback = cb;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return lastError;
    }

    @Override
    public synchronized LoginResult miLogin(int version, IBinder cb, Bundle request) {
        if (appInfo == null) {
            return null;
        }
        if (loginCode != 0) {
            return new LoginResult(loginCode, null);
        }
        MiAccountInfo account = accounts.get(appInfo.getAppId());
        if (account == null) {
            String uid = String.valueOf(1000000 + accounts.size());
            account = new MiAccountInfo(uid, UUID.randomUUID().toString(), "player" + uid);
            accounts.put(appInfo.getAppId(), account);
        }
        Log.i(TAG, "signed in " + account);
        return new LoginResult(0, account);
    }

    @Override
    public int miUniPay(MiBuyInfo info, int version, IBinder cb) {
        Log.i(TAG, "pay " + info.getCpOrderId() + (paid ? ": paid" : ": unpaid"));
        return paid ? 0 : -18003;
    }

    @Override
    public void disableAnti(String packageName, boolean disabled) {
        antiDisabled.put(packageName, disabled);
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disabled) {
        heartBeatDisabled.put(packageName, disabled);
    }

    @Override
    public void sendLog(String line) {
        logs.add(line);
    }
}
