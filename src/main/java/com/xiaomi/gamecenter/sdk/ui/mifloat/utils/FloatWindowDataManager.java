package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float window shows: the server's float config, and the signed-in player's login and level. */
public final class FloatWindowDataManager {
    private static final FloatWindowDataManager sInstance = new FloatWindowDataManager();

    private String config = "";
    private LoginResult loginResult;
    private UserLevelAndVipInfo userLevelAndVipInfo;
    private MilinkAccountProps milinkAccountProps;

    private FloatWindowDataManager() {
    }

    public static FloatWindowDataManager getInstance() {
        return sInstance;
    }

    public synchronized void saveConfig(String config) {
        this.config = config == null ? "" : config;
    }

    public synchronized void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public synchronized LoginResult getLoginResult() {
        return loginResult;
    }

    /** Null until fetched again, as after a login or a payment. */
    public synchronized void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        userLevelAndVipInfo = info;
    }

    public synchronized void setMilinkAccountProps(MilinkAccountProps props) {
        milinkAccountProps = props;
    }
}
