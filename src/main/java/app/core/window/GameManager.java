package app.core.window;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.vinterface.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Iterator;
import java.util.UUID;

import com.device.DeviceInfo;
import com.payment.sdk.agent.PayAgent;
import com.talmetec.router.EventRouter;
import com.melvodor.register.RealNameRegisterActivity;
import com.sdk.core.social.AgentManager;

import ad.base.core.AdController;
import ad.base.core.AdRequest;
import ad.base.core.AdRegistry;
import ads.nativeui.NativeAdContent;
import app.asset.crypt.AdFactory;
import app.account.net.report.IdCardValidator;
import app.account.net.report.AccountActivity;
import app.asset.crypt.AssetLoader;
import app.asset.crypt.IntPair;
import app.asset.crypt.MainThreadHandler;
import app.channel.ChannelProvider;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.config.remote.RemoteConfig;
import app.core.app.common.concurrent.ExecutorHolder;
import app.core.callback.ResultData;
import app.core.sdk.config.resource.ResourceSource;
import app.display.cutout.DisplayCutoutHelper;
import app.download.worker.DownloadManager;
import app.log.impl.LogManager;
import app.network.model.ErrorDetail;
import app.pay.ad.order.OrderParams;
import app.pay.order.AppHelper;
import app.pay.order.CallbackDispatcher;
import app.pay.order.PromoDialog;
import app.pay.order.pay.RechargeLimit;
import app.pay.order.pay.Result;
import app.sdk.network.http.request.handler.callback.Callback;
import app.net.http.client.HttpClient;
import app.net.http.client.HttpResponse;
import app.remote.config.StatManager;
import app.settings.ActivityTracker;

/**
 * The facade that the game's scripts reach through the host activity. It follows the activity's lifecycle
 * and hands each call to the part that does the work.
 */
public class GameManager implements DefaultLifecycleObserver {
    public static final int PERMISSION_REQUEST_CODE = 1;
    private static final String TAG = "GameManager";
    private static final String NOTIFICATION_CHANNEL = "game";

    private static volatile GameManager instance;

    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private Context context;
    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private boolean key = true;
    private boolean keyEnable = true;
    private int gameConfigId;
    private ArrayList<String> filterWords;
    private final Runnable enableKeys = new Runnable() {
        @Override
        public void run() {
            keyEnable = true;
        }
    };

    public interface ResultCallback {
        void onResult(boolean ok, String data);
    }

    public interface ExitCallback {
        void exit();
    }

    public static GameManager getInstance() {
        if (instance == null) {
            synchronized (GameManager.class) {
                if (instance == null) {
                    instance = new GameManager();
                }
            }
        }
        return instance;
    }

    // ---- Setup / lifecycle / keys / exit / log ----

    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        context = activity.getApplicationContext();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        MainThreadHandler.getHandler().removeCallbacks(enableKeys);
        if (owner == activityRef.get()) {
            activityRef.clear();
        }
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    public void setForceUpdate(boolean force) {
        forceUpdate = force;
    }

    /** Keys reach the game again after delayMs; disabling is immediate. */
    public void setKeyEnable(boolean enable, int delayMs) {
        MainThreadHandler.getHandler().removeCallbacks(enableKeys);
        if (enable && delayMs > 0) {
            MainThreadHandler.postDelayed(enableKeys, delayMs);
        } else {
            keyEnable = enable;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    public boolean isExistModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.exit();
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    public void openExitGame() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applicationExit();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public boolean isSupportExit() {
        return true;
    }

    public void setDebug(boolean debug) {
        setLogFlag(debug);
    }

    public void setLogFlag(boolean open) {
        LogManager.getInstance().setEnabled(open);
    }

    public void d(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    // ---- Permissions ----

    /** Asks for one permission or several separated by commas; the answer comes back to the activity. */
    public void requestPermissions(String permissions) {
        Activity activity = activityRef.get();
        if (activity == null || TextUtils.isEmpty(permissions)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String permission : permissions.split(",")) {
            if (!permission.trim().isEmpty()) {
                list.add(permission.trim());
            }
        }
        activity.requestPermissions(list.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    public boolean grantedPermission(String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- Deeplink ----

    /** The parameters the app was opened with, as a JSON object. */
    public String getLaunchOption() {
        HashMap<String, String> params = SessionConfig.getInstance().getDeeplinkParams();
        return new JSONObject(params).toString();
    }

    // ---- Remote config / switches / assets / text filter ----

    public String getConfigValue(String key) {
        return ActivityTracker.getInstance().getConfigValue(key);
    }

    /** The entry of the remote config itself, "" when it has none. */
    public String getConfigVigameValue(String key) {
        RemoteConfig config = ActivityTracker.getInstance().getRemoteConfig();
        String value = config != null ? config.getValue(key) : null;
        return value != null ? value : "";
    }

    /** Every entry of the remote config, as one JSON object. */
    public String nativeGetConfigString() {
        JSONObject all = new JSONObject();
        RemoteConfig config = ActivityTracker.getInstance().getRemoteConfig();
        if (config != null) {
            for (RemoteConfig.EntryGroup group : config.getGroups()) {
                for (RemoteConfig.ConfigEntry entry : group.getEntries()) {
                    try {
                        all.put(entry.getKey(), entry.getValue());
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return all.toString();
    }

    public String getCustomSwitch(String name) {
        return getConfigVigameValue(name);
    }

    public boolean getAuditSwitch() {
        return "1".equals(getConfigVigameValue("audit_switch"));
    }

    public String getRedPacketSwitch() {
        return getConfigVigameValue("red_packet_switch");
    }

    public int getButtonType(int id) {
        return configInt("button_type_" + id);
    }

    public int getGiftCtrlFlagUse(int id) {
        return configInt("gift_ctrl_flag_" + id);
    }

    public void initGameConfig(int id) {
        gameConfigId = id;
    }

    /** The game's config entries: "<name>_<id>" for the id given to initGameConfig, else "<name>". */
    private String gameConfig(String name) {
        String value = gameConfigId != 0 ? getConfigVigameValue(name + "_" + gameConfigId) : "";
        return value.isEmpty() ? getConfigVigameValue(name) : value;
    }

    /** The answer goes to a scene object whose name the game hides, so it stops here. */
    public void getMailConfig(String callbackMethod) {
    }

    /** As getMailConfig. */
    public void getBlackConfig(String callbackMethod) {
    }

    public String getTasksActvitys() {
        return gameConfig("tasks_activitys");
    }

    private int configInt(String key) {
        try {
            return Integer.parseInt(getConfigVigameValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Each word of the filter list ("word_filter", comma-separated) is masked with '*'. */
    public String wordFilter(String text) {
        if (text == null) {
            return "";
        }
        if (filterWords == null) {
            wordFilterUpdate();
        }
        for (String word : filterWords) {
            StringBuilder mask = new StringBuilder();
            for (int i = 0; i < word.length(); i++) {
                mask.append('*');
            }
            text = text.replace(word, mask);
        }
        return text;
    }

    public void wordFilterUpdate() {
        ArrayList<String> words = new ArrayList<>();
        for (String word : getConfigVigameValue("word_filter").split(",")) {
            if (!word.trim().isEmpty()) {
                words.add(word.trim());
            }
        }
        filterWords = words;
    }

    public void setTrackArtifact(String artifact) {
        ActivityTracker.getInstance().setExtra(artifact);
    }

    /** The text of a file in the app's assets, "" when there is none. */
    public String getAssetsFileData(String name) {
        return AssetLoader.load(context, name);
    }

    public void openUserAgreement() {
        ActivityTracker.getInstance().openAgreementPage();
    }

    public void openUserAgreementByWeb() {
        ActivityTracker.getInstance().openAgreementPage();
    }

    public void openUserAgreementNoCompany() {
        ActivityTracker.getInstance().openAgreementPage();
    }

    public void openPrivacyPolicy() {
        ActivityTracker.getInstance().openPrivacyPage();
    }

    public boolean openNotificationSettings() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }
        activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        return true;
    }

    /** Shows the notification after delay ms; value and params go with it as extras of its launch intent. */
    public void notifyNotification(final int id, final String body, long delay, final int value,
                                   final HashMap<String, String> params) {
        MainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launch.putExtra("notification_value", value);
                if (params != null) {
                    for (String key : params.keySet()) {
                        launch.putExtra(key, params.get(key));
                    }
                }
                manager.notify(id, new Notification.Builder(context, NOTIFICATION_CHANNEL)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE))
                        .build());
            }
        }, delay);
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void openDB() {
    }

    // ---- Analytics ("TJ") ----

    private String nodeInfo = "";

    /** The game server's answer about the player's data goes back to the game: app id, code (0 ok), the data. */
    private final GameServer.Reply userDataReply = new GameServer.Reply() {
        @Override
        public void onReply(boolean ok, String data) {
            int code = -1;
            String info = "";
            if (ok) {
                try {
                    JSONObject answer = new JSONObject(data);
                    code = answer.optInt("code", -1);
                    info = answer.optString("data");
                } catch (JSONException ignored) {
                }
            }
            EventBus.getDefault().post(new BridgeEvent(23, DeviceInfo.getAppId(), code, info));
        }
    };

    public void TJCustomEvent(String eid) {
        EventRouter.getInstance().event(context, eid);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        EventRouter.getInstance().event(context, eventId, params);
    }

    public void TJCustomEvent(String eventId, String label) {
        EventRouter.getInstance().event(context, eventId, label);
    }

    public void TJEventValue(String eventId, HashMap<String, String> attrs, int duration) {
        EventRouter.getInstance().eventValue(context, eventId, attrs, duration);
    }

    /** A payment goes to the router's plug-ins and to the module loader's trackers. */
    public void TJPay(double virtualCurrencyAmount, double realCurrencyAmount, int paymentType) {
        EventRouter.getInstance().pay(virtualCurrencyAmount, realCurrencyAmount, paymentType);
        app.sdk.core.ModuleLoader.getInstance().pay(virtualCurrencyAmount, realCurrencyAmount, paymentType);
    }

    public void TJPayAndBuy(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int currencyType) {
        EventRouter.getInstance().pay(cashAmount, item, itemNumber, priceInVirtualCurrency, currencyType);
        app.sdk.core.ModuleLoader.getInstance().pay(cashAmount, item, itemNumber, priceInVirtualCurrency, currencyType);
    }

    public void bonus(String item, int amount, double price, int type) {
        EventRouter.getInstance().bonus(item, amount, price, type);
    }

    public void bonus(double eventValue, int type) {
        EventRouter.getInstance().bonus(eventValue, type);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        EventRouter.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void failLevel(String level, String extend) {
        EventRouter.getInstance().failLevel(level, extend);
    }

    public void finishLevel(String level, String success) {
        EventRouter.getInstance().finishLevel(level, success);
    }

    /** The node info the game last gave; when it has given none, it is asked for it (BridgeEvent 18). */
    public String getAutoNodeInfo() {
        if (nodeInfo.isEmpty()) {
            EventBus.getDefault().post(new BridgeEvent(18));
        }
        return nodeInfo;
    }

    public void getReportUserData() {
        GameServer.call("getReportUserData", userDataReply);
    }

    public void kafkaReport(int logNum, String log) {
        report("kafka_report", "log_num", logNum, "log", log);
    }

    public void onPageEnd(String pageName) {
        EventRouter.getInstance().onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        EventRouter.getInstance().onPageStart(pageName);
    }

    public void profileSignIn(String provider, String id) {
        EventRouter.getInstance().profileSignIn(provider, id);
    }

    public void profileSignOff() {
        EventRouter.getInstance().profileSignOff();
    }

    public void reportAbTestAction(String action) {
        report("ab_test_action", "action", action);
    }

    public void reportBalance(int value1, int value2) {
        report("balance", "value1", value1, "value2", value2);
    }

    public void reportUserData(String json) {
        GameServer.call("reportUserData", userDataReply, json);
    }

    public void reportUserGameInfo(String type, String typeName, int codeOrPtid, String info, String param, String sign, int time, int state, String channel) {
        report("user_game_info", "type", type, "type_name", typeName, "code_or_ptid", codeOrPtid, "info", info,
                "param", param, "sign", sign, "time", time, "state", state, "channel", channel);
    }

    public void setALiYunUpData(String upDataInfo) {
        report("aliyun_up_data", "info", upDataInfo);
    }

    /** Parameters that every later event carries, for the router's plug-ins and the stats pipeline. */
    public void setCommonParameter(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            HashMap<String, Object> params = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                params.put(name, json.get(name));
            }
            EventRouter.getInstance().trackCommonParameter(params);
            StatManager.getInstance().reportString(jsonStr);
        } catch (JSONException e) {
            d(TAG, "setCommonParameter: " + e);
        }
    }

    public void setNodeInfo(String jsonStr) {
        nodeInfo = jsonStr != null ? jsonStr : "";
    }

    /** The game's scene goes with every later event of the stats pipeline. */
    public void setSceneName(String sceneName) {
        try {
            StatManager.getInstance().reportString(new JSONObject().put("scene", sceneName).toString());
        } catch (JSONException ignored) {
        }
    }

    public void setTjParameter(String customParameter) {
        EventRouter.getInstance().trackCustomParameter(customParameter);
    }

    public void startLevel(String level) {
        EventRouter.getInstance().startLevel(level);
    }

    public void use(String item, int amount, double price) {
        EventRouter.getInstance().use(item, amount, price);
    }

    /** A report of the game's own goes to the stats pipeline as an event with those parameters. */
    private static void report(String event, Object... namesAndValues) {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            params.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        StatManager.getInstance().recordEvent(event, params);
    }

    // ---- Ads ----

    public void closeAd(String adType) {
        AdController.getInstance().close(adType);
    }

    public void closeAutoPos(String appId) {}

    public void closeMSGAD(String name) {
        AdController.getInstance().close(name);
    }

    /** A value of the position's config, "" when it has none. */
    public String getAdPositionParam(String name, String key) {
        AdRequest request = AdRegistry.getInstance().request(name);
        return request != null ? request.getValue(key) : "";
    }

    /** The height of the position's banner as its loader sizes it: 54/360 of the shorter screen side. */
    public int getBannerHeight(String name) {
        if (!AdRegistry.getInstance().hasPosition(name)) {
            return 0;
        }
        IntPair screen = AdFactory.getPair(context);
        return Math.min(screen.getFirst(), screen.getSecond()) * 54 / 360;
    }

    public int getHideAdFlag() {
        return SessionConfig.getInstance().getHideAdFlag();
    }

    /** The position's loaded native ad as JSON for the game to draw; "" when it has none. */
    public String getNativeData(String name) {
        AdRequest request = AdRegistry.getInstance().findRequest(name);
        NativeAdContent ad = request != null ? request.getNativeContent() : null;
        if (ad == null) {
            return "";
        }
        try {
            return new JSONObject().put("id", request.getId()).put("title", ad.getCallToAction())
                    .put("desc", ad.getAdvertiser()).put("button", ad.getSubtitle()).put("icon", ad.getIconUrl())
                    .put("images", new JSONArray(ad.getImages())).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public int getVideoLimitOpenNum() {
        return 0;
    }

    /** Whether the position's ad opens at this level: from its config's "level" on. */
    public boolean isAdBeOpenInLevel(String name, int level) {
        AdRequest request = AdRegistry.getInstance().request(name);
        if (request == null) {
            return false;
        }
        try {
            return level >= Integer.parseInt(request.getValue("level"));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public boolean isAdReady(String name) {
        AdRequest request = AdRegistry.getInstance().findRequest(name);
        return request != null && request.getState() == AdRequest.STATE_LOADED;
    }

    /** Whether a position of this ad type is configured. */
    public boolean isAdTypeExist(String adType) {
        for (HashMap<String, String> position : AdRegistry.getInstance().getPositions()) {
            if (adType.equals(position.get(AdRequest.TYPE))) {
                return true;
            }
        }
        return false;
    }

    public void openAd(String adType) {
        AdController.getInstance().open(adType, false);
    }

    public void openAd(String adType, int updatePlan, int timeOut, int round, int interview) {
        AdController.getInstance().open(adType, false);
    }

    public void openAutoPos(String callbackMethod) {}

    public void openYsAd(String ysAdId, int updatePlan, int round, int interval) {
        AdController.getInstance().openEmbedded(ysAdId);
    }

    public void openYsAdLimitSize(String str, int i, int i2, int i3, int i4, int i5) {
        AdController.getInstance().openEmbedded(str);
    }

    /** Holds ads back for the seconds given: shown ads hide, and none opens until then. */
    public void setHideAdFlag(int duration) {
        SessionConfig.getInstance().setHideAdFlag(duration);
        AdController.getInstance().hide();
    }

    /** Shows the position's native message ad; its results reach the game as message-ad results. */
    public void showMsgAD(String name, String str2) {
        AdController.getInstance().open(name, true);
    }

    /** Loads each configured position's ad ahead of its showing. */
    public void updateADCfg() {
        AdController.getInstance().loadAll();
    }

    // ---- Login / account / social; real-name / anti-addiction / notices ----

    /** What IdCardValidator answers for a number that passes every check. */
    private static final String ID_VALID = XorDecoder.decodeXor(new byte[]{}, 44);
    /** The agent type the game last logged in with; AgentManager's default type until then. */
    private int loginType = 1;

    /** 1 once an account under the player's real name has been registered on this device, else 0. */
    public int authState() {
        return TextUtils.isEmpty(AccountActivity.accountStore.getAccount()) ? 0 : 1;
    }

    /** The game's server checks the real name; its answer reaches the game as it is, or empty when there is none. */
    public void certification(String obj, String obj2) {
        GameServer.call("certification", new GameServer.Reply() {
            @Override
            public void onReply(boolean ok, String data) {
                EventBus.getDefault().post(new BridgeEvent(24, ok ? data : ""));
            }
        }, obj, obj2);
    }

    /** Logs the player out of the agent they logged in with and out of the channel SDK. */
    public void closeAccount() {
        AgentManager.getInstance().logout(loginType);
        ActivityTracker.getInstance().logout();
    }

    public void gameHolidays() {}

    /** The account's level is its real-name state. */
    public void getAccountLevel() {
        EventBus.getDefault().post(new BridgeEvent(28, String.valueOf(authState())));
    }

    public void getGameNoticeConfig() {}

    public void getLoginNoticeConfig() {}

    public void getUserInfo(int type, ResultCallback callback) {
        AgentManager.getInstance().updateUserInfo(type, answer(callback));
    }

    /** The answer goes to a scene object whose name the game hides, so it stops here. */
    public void getUserSysInfo(String callbackMethod) {}

    /** The user info that the agent holds since the login reaches the game as a user info result. */
    public void getWeChatInfo(int type) {
        HashMap<String, String> info = AgentManager.getInstance().getUserInfo(type);
        EventBus.getDefault().post(new BridgeEvent(1, info != null, info != null ? new JSONObject(info).toString() : ""));
    }

    public boolean identityCardVerification(String cardNo) {
        return ID_VALID.equals(IdCardValidator.checkIdNumber(cardNo));
    }

    public boolean isSupportSocialAgent(int type) {
        return AgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void login(int type, ResultCallback callback) {
        loginType = type;
        AgentManager.getInstance().login(type, answer(callback));
    }

    /** Logs in, then asks the agent for the user info, which is the answer. */
    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        loginType = type;
        AgentManager.getInstance().login(type, new app.core.callback.ResultCallback() {
            @Override
            public void onResult(ResultData result) {
                if (result != null && result.isSuccess()) {
                    AgentManager.getInstance().updateUserInfo(type, answer(callback));
                } else {
                    answer(callback).onResult(result);
                }
            }
        });
    }

    /** Opens the real-name registration screen. */
    public void openAuth() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.startActivity(new Intent(activity, RealNameRegisterActivity.class));
        }
    }

    public void openClientCenter(String title, String des, boolean isRefresh) {}

    /** Mini programs open through the WeChat agent, type 1, as its customer service does. */
    public void openMiniProgram(String miniId, String path) {
        AgentManager.getInstance().launchMiniProgram(1, miniId, path);
    }

    public void openWxCustomer(String token, String url, ResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(token, url, answer(callback));
    }

    public void setAccountId(String accountId) {
        EventRouter.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean isClose) {}

    public void share(HashMap<String, String> overrides) {
        AgentManager.getInstance().share(overrides);
    }

    /** Hands an agent's answer to the game's callback: whether it succeeded, and its data as JSON ("" without any). */
    private static app.core.callback.ResultCallback answer(final ResultCallback callback) {
        return new app.core.callback.ResultCallback() {
            @Override
            public void onResult(ResultData result) {
                callback.onResult(result != null && result.isSuccess(),
                        result != null ? new JSONObject(result.toMap(new HashMap<String, String>())).toString() : "");
            }
        };
    }

    // ---- Payment / orders / products / points / redeem codes ----

    /** The pay types of the WeChat and the Alipay agents, which setPayWxFirst and setPayZfbFirst put first. */
    private static final int PAY_TYPE_WX = 1;
    private static final int PAY_TYPE_ZFB = 2;
    /** The store of the monthly recharge limit. */
    private static final String RECHARGE_LIMIT = "recharge_limit";

    private final ArrayList<PayAgent> payAgents = new ArrayList<>();
    private int firstPayType = -1;
    private RechargeLimit rechargeLimit;
    /** The billing points from the server, by pay type: {"<type>": [{"id", "price" (fen), "name"}]}. */
    private JSONObject products = new JSONObject();
    private boolean consumeOrderSwitch;
    private Order pendingOrder;
    private Order failedOrder;
    private final Callback payResult = new Callback() {
        @Override
        public void onSuccess() {
            endOrder(PayAgent.PAY_SUCCESS);
        }

        @Override
        public void onFailure(int code, String message) {
            endOrder(PayAgent.PAY_FAIL);
        }
    };

    /** One order: its billing point, pay type, price in fen, the product's name, the game's data and its trade id. */
    private static final class Order {
        final int payId;
        final int payType;
        final int price;
        final String name;
        final String body;
        final String tradeId = UUID.randomUUID().toString().replace("-", "");

        Order(int payId, int payType, JSONObject product, String body) {
            this.payId = payId;
            this.payType = payType;
            this.price = product != null ? product.optInt("price") : 0;
            this.name = product != null ? product.optString("name") : "";
            this.body = body != null ? body : "";
        }
    }

    /** The application hands over each pay agent it creates. */
    public void addPayAgent(PayAgent agent) {
        payAgents.add(agent);
    }

    public boolean CDKeyIsSupport() {
        return !TextUtils.isEmpty(ResourceSource.get().getServerUrl());
    }

    public void TJChargeResult(String result) {
        ActivityTracker.getInstance().reportEvent("charge_result", result);
    }

    public void checkOrderId(String orderId) {
        getOrderData(orderId);
    }

    /** Marks the order shipped on the server and gives its record, "" without an answer. */
    public String consumePayOrder(String id) {
        return valueOf("consumePayOrder", id);
    }

    /** 1 while an order is with the pay agent, else 0. */
    public int getChargeStatus() {
        return pendingOrder != null ? 1 : 0;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int id) {
        return getFeeItemByTypeAndId(getDefaultPayType(), id);
    }

    /** The pay type in force: the one put first when an agent serves it, else the first agent's; -1 with none. */
    public int getDefaultPayType() {
        if (payAgent(firstPayType) != null) {
            return firstPayType;
        }
        return payAgents.isEmpty() ? -1 : payAgents.get(0).getPayType();
    }

    public void getDhmInfo(String code) {
        redeem("getDhmInfo", code);
    }

    public String getFeeInfoByType(int type) {
        JSONArray items = products.optJSONArray(String.valueOf(type));
        return items != null ? items.toString() : "";
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        JSONObject item = product(type, String.valueOf(id));
        return item != null ? item.toString() : "";
    }

    public void getIntegralData() {
        integral("");
    }

    /** Each paid order the server holds unshipped comes back to the game as a pay result. */
    public void getLostOrderData() {
        GameServer.call("getLostOrderData", (ok, data) -> {
            Object orders = reply(ok, data).opt("data");
            for (int i = 0; orders instanceof JSONArray && i < ((JSONArray) orders).length(); i++) {
                sendOrder(((JSONArray) orders).opt(i), "");
            }
        }, AppHelper.getDeviceId());
    }

    public void getLostOrderDataV3() {
        getLostOrderData();
    }

    /** The order comes back to the game as a pay result; one the server doesn't hold comes back unpaid. */
    public void getOrderData(final String tradeId) {
        GameServer.call("getOrderData", (ok, data) -> sendOrder(reply(ok, data).opt("data"), tradeId), tradeId);
    }

    public void getOrderDataV3(String tradeId) {
        getOrderData(tradeId);
    }

    /** Asks the server for the billing points of the agents' pay types; they price the orders from then on. */
    public void getProdouctData() {
        JSONArray types = new JSONArray();
        for (PayAgent agent : payAgents) {
            types.put(agent.getPayType());
        }
        GameServer.call("getProdouctData", (ok, data) -> {
            Object answer = reply(ok, data).opt("data");
            if (answer instanceof JSONObject) {
                products = (JSONObject) answer;
            }
        }, types);
    }

    public void getProdouctDataV3() {
        getProdouctData();
    }

    /** The paid orders the server holds unshipped, as JSON; "" without an answer. */
    public String getUnshippedOrderList() {
        return valueOf("getUnshippedOrderList", AppHelper.getDeviceId());
    }

    /** As getUnshippedOrderList, in the background: the game gets their number and the list. */
    public void getUnshippedOrderListInThread() {
        GameServer.call("getUnshippedOrderList", (ok, data) -> {
            JSONObject answer = reply(ok, data);
            Object orders = answer.opt("data");
            int count = orders instanceof JSONArray ? ((JSONArray) orders).length() : 0;
            EventBus.getDefault().post(new BridgeEvent(26, String.valueOf(count), answer.optString("data")));
        }, AppHelper.getDeviceId());
    }

    public boolean isBillingPointExist(String id) {
        return product(getDefaultPayType(), id) != null;
    }

    public boolean isPayReady() {
        return payAgent(getDefaultPayType()) != null;
    }

    public void openIntegralActivity() {
        integral("");
    }

    public void openNewIntegralActivity(String orderId) {
        integral(orderId);
    }

    public void openNewIntegralActivityV3(String orderId) {
        integral(orderId);
    }

    /** The game's own order: the billing point and its data under the keys OrderParams reads. */
    public void orderPay(HashMap<String, String> map) {
        OrderParams params = new OrderParams(map);
        pay(toInt(params.getAdId()), getDefaultPayType(), params.getExtra(), params);
    }

    /** The billing point by its id as text. */
    public void orderPay(String param) {
        pay(toInt(param), getDefaultPayType(), "", new OrderParams());
    }

    public void orderPay(int moneyId) {
        pay(moneyId, getDefaultPayType(), "", new OrderParams());
    }

    public void orderPay(int moneyId, HashMap<String, String> map) {
        OrderParams params = new OrderParams(map);
        pay(moneyId, getDefaultPayType(), params.getExtra(), params);
    }

    public void orderPay(int moneyId, String param) {
        pay(moneyId, getDefaultPayType(), param, new OrderParams());
    }

    public void orderPay(int moneyId, int type) {
        pay(moneyId, type, "", new OrderParams());
    }

    public void orderPay(int type, int moneyId, String body) {
        pay(moneyId, type, body, new OrderParams());
    }

    /** The form's other values go to the pay agent with the order. */
    public void orderPay(int moneyId, int moneyId2, String name, String logo, int i, String accountIdsJson, String str, String gameIds) {
        orderPay(moneyId, moneyId2, name, logo, i, accountIdsJson, str, gameIds, "");
    }

    public void orderPay(int moneyId, int moneyId2, String name, String logo, int i, String accountIdsJson, String str, String gameIds, String items23) {
        OrderParams params = new OrderParams();
        params.addExtra("moneyId2", String.valueOf(moneyId2));
        params.addExtra("name", name);
        params.addExtra("logo", logo);
        params.addExtra("i", String.valueOf(i));
        params.addExtra("accountIdsJson", accountIdsJson);
        params.addExtra("gameIds", gameIds);
        params.addExtra("items23", items23);
        pay(moneyId, getDefaultPayType(), str, params);
    }

    public void orderPay(int moneyId, int type, int origin, String ids) {
        orderPayWithType(moneyId, type, origin, ids);
    }

    public void orderPayWithType(int moneyId, int type, int origin, String ids) {
        OrderParams params = new OrderParams();
        params.addExtra("origin", String.valueOf(origin));
        pay(moneyId, type, ids, params);
    }

    public boolean redeemEnable() {
        return CDKeyIsSupport();
    }

    public void replenishmentPayOrder() {
        getLostOrderData();
    }

    public void reportIntegral(String jsonStr) {
        GameServer.call("reportIntegral", NO_REPLY, jsonStr);
    }

    /** The game's report of a charge: its order, amount and status go to the channel SDK. */
    public void reportPayResult(String orderId, int type, int amount, int status) {
        ActivityTracker.getInstance().reportPayment(type, orderId, amount, 1, status, "", "", "");
    }

    /** On: a paid order is shipped at once; off: the game ships it with updateOrderState or consumePayOrder. */
    public void setConsumeOrderSwitch(boolean isOpen) {
        consumeOrderSwitch = isOpen;
    }

    public void setPayWxFirst() {
        firstPayType = PAY_TYPE_WX;
    }

    public void setPayZfbFirst() {
        firstPayType = PAY_TYPE_ZFB;
    }

    /** The pay dialog for the last order that wasn't paid: its price and product. */
    public void showPayFailDialog() {
        final Order order = failedOrder;
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityRef.get();
                if (activity != null) {
                    new PromoDialog(activity, order != null ? order.price : 0, order != null ? order.name : "").show();
                }
            }
        });
    }

    public void updateOrderState(String orderId) {
        GameServer.call("updateOrderState", NO_REPLY, orderId);
    }

    public void updateOrderStateV3(String orderId) {
        updateOrderState(orderId);
    }

    public void useCDKey(String cdKey) {
        redeem("useCDKey", cdKey);
    }

    private PayAgent payAgent(int type) {
        for (PayAgent agent : payAgents) {
            if (agent.getPayType() == type) {
                return agent;
            }
        }
        return null;
    }

    private JSONObject product(int type, String id) {
        JSONArray items = products.optJSONArray(String.valueOf(type));
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private RechargeLimit rechargeLimit() {
        if (rechargeLimit == null) {
            rechargeLimit = new RechargeLimit();
            rechargeLimit.init(RECHARGE_LIMIT);
        }
        return rechargeLimit;
    }

    /** The recharge limit is asked first; an order it lets through goes to the agent of its pay type, one at a time. */
    private void pay(int payId, int payType, String body, OrderParams params) {
        Order order = new Order(payId, payType, product(payType, String.valueOf(payId)), body);
        PayAgent agent = payAgent(payType);
        if (rechargeLimit().tryConsume(order.price) || agent == null || pendingOrder != null) {
            failedOrder = order;
            sendPayResult(PayAgent.PAY_FAIL, order.payId, order.tradeId, order.body);
            return;
        }
        params.applyAgentInfo(agent);
        HashMap<String, String> request = OrderParams.toMap(params);
        request.put("trade_id", order.tradeId);
        request.put("pay_id", String.valueOf(order.payId));
        request.put("price", String.valueOf(order.price));
        request.put("body", order.body);
        pendingOrder = order;
        CallbackDispatcher.getInstance().listeners.addIfAbsent(payResult);
        agent.pay(activityRef.get(), request, (result, message) ->
                CallbackDispatcher.getInstance().notifyListeners(new ErrorDetail(message, result)));
    }

    /** The agent's result: the limit counts a paid amount, the server gets the signed order, the game its result. */
    private void endOrder(int result) {
        Order order = pendingOrder;
        if (order == null) {
            return;
        }
        pendingOrder = null;
        rechargeLimit().onResult(new Result(result, order.price));
        boolean paid = result == PayAgent.PAY_SUCCESS;
        if (!paid) {
            failedOrder = order;
        }
        HashMap<String, String> report = new HashMap<>();
        report.put("trade_id", order.tradeId);
        report.put("pay_id", String.valueOf(order.payId));
        report.put("pay_type", String.valueOf(order.payType));
        report.put("price", String.valueOf(order.price));
        report.put("body", order.body);
        report.put("device", AppHelper.getDeviceId());
        report.put("paid", String.valueOf(paid));
        report.put("shipped", String.valueOf(paid && consumeOrderSwitch));
        report.put("sign", AppHelper.buildSignature(report));
        GameServer.call("reportOrder", NO_REPLY, report);
        sendPayResult(result, order.payId, order.tradeId, order.body);
    }

    private void sendOrder(Object record, String tradeId) {
        JSONObject order = record instanceof JSONObject ? (JSONObject) record : new JSONObject();
        sendPayResult(order.optBoolean("paid") ? PayAgent.PAY_SUCCESS : PayAgent.PAY_FAIL, order.optInt("pay_id", -1),
                order.optString("trade_id", tradeId), order.optString("body"));
    }

    private static void sendPayResult(int result, int payId, String tradeId, String body) {
        EventBus.getDefault().post(new BridgeEvent(11, String.valueOf(result), payId, tradeId, body));
    }

    /** The points the server holds go to the game with the order they were asked for. */
    private void integral(final String orderId) {
        GameServer.call("getIntegralData", (ok, data) ->
                EventBus.getDefault().post(new BridgeEvent(6, reply(ok, data).optString("data"), orderId)), orderId);
    }

    /** The server's answer on a redeem code goes to the game with the app's id and channel. */
    private void redeem(String call, String code) {
        GameServer.call(call, (ok, data) -> EventBus.getDefault().post(
                new BridgeEvent(14, DeviceInfo.getAppId(), DeviceInfo.getChannel(), reply(ok, data).optString("data"))), code);
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- Game server: account server, cash-out, invites, PvP, rank, chat, surveys, update ----

    // The events that carry the server's replies to the game (GameUnityActivity.event).
    private static final int CASH_INFO = 5;
    private static final int NET_CASH = 7;
    private static final int INVITE = 8;
    private static final int HB_GROUP = 12;
    private static final int QUESTION = 13;
    private static final int PVP = 15;
    private static final int SURVEY = 16;
    private static final int APK_UPDATE = 17;
    private static final int USER_DATA = 23;
    private static final int QUESTIONNAIRE = 27;

    private String gameSystemUrl = "";
    private String gameSystemUrl2 = "";
    private int domainType;
    private String gameName = "";
    private boolean updateWinHidden;

    /** Sends the call to the game server; its reply reaches the game as the event of the given type, tagged with the call's name. */
    private static void send(int type, String name, Object... args) {
        GameServer.call(name, toGame(type, name), args);
    }

    /** Hands a reply to the game as the event of the given type: its code (-1 when there is none), the tag and its data. */
    private static GameServer.Reply toGame(final int type, final Object tag) {
        return new GameServer.Reply() {
            @Override
            public void onReply(boolean ok, String body) {
                JSONObject reply = reply(ok, body);
                int code = reply.optInt("code", -1);
                String data = reply.optString("data");
                BridgeEvent event;
                switch (type) {
                    case QUESTION:
                    case SURVEY:
                        event = new BridgeEvent(type, tag, data);
                        break;
                    case APK_UPDATE:
                        event = new BridgeEvent(type, data);
                        break;
                    case USER_DATA:
                        event = new BridgeEvent(type, tag, code, data);
                        break;
                    case QUESTIONNAIRE:
                        event = new BridgeEvent(type, code == 0);
                        break;
                    default:
                        event = new BridgeEvent(type, code, tag, data);
                        break;
                }
                EventBus.getDefault().post(event);
            }
        };
    }

    /** The server's reply, {"code": ..., "data": ...}; an empty one when there is none. */
    private static JSONObject reply(boolean ok, String body) {
        try {
            return ok ? new JSONObject(body) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The data of the server's reply to a call that returns a value; "" when it fails. */
    private static String valueOf(String name, Object... args) {
        String body = GameServer.request(name, args);
        JSONObject reply = reply(body != null, body);
        return reply.optInt("code", -1) == 0 ? reply.optString("data") : "";
    }

    private static int intValueOf(String name) {
        try {
            return Integer.parseInt(valueOf(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The account server: the address the game gave for its domain type, else the game server. */
    private String accountUrl() {
        String url = getHostUrl(gameSystemUrl, gameSystemUrl2);
        return TextUtils.isEmpty(url) ? ResourceSource.get().getServerUrl() : url;
    }

    public void cashMoney(int i, String str, String str2, float f, int i2) {
        GameServer.call("cashMoney", toGame(CASH_INFO, i), i, str, str2, f, i2);
    }

    public void gameSystemBind(String channel, String userId, String nickName, String acid, String sign, int authState) {
        GameServer.callAt(accountUrl(), "gameSystemBind", toGame(USER_DATA, ""),
                gameName, channel, userId, nickName, acid, sign, authState);
    }

    public void gameSystemLogin(int arg0, String codeOrPtid, String channel, String userId, String acid, int sex, int age, int ts, int lt, HashMap<String, String> attrs, String sign, String accountIdsJson, String gameIds) {
        GameServer.callAt(accountUrl(), "gameSystemLogin", toGame(USER_DATA, gameIds),
                gameName, arg0, codeOrPtid, channel, userId, acid, sex, age, ts, lt, attrs, sign, accountIdsJson, gameIds);
    }

    public void gameSystemLogin(int arg0, String nodeInfo, String channel, String userId, String nickName, int lt, int sex, int age, int ts, String acid, String sign, String accountIdsJson, String gameIds) {
        GameServer.callAt(accountUrl(), "gameSystemLogin", toGame(USER_DATA, gameIds),
                gameName, arg0, nodeInfo, channel, userId, nickName, lt, sex, age, ts, acid, sign, accountIdsJson, gameIds);
    }

    public void gameSystemReport(int arg0, String sn, int curScene, int playerType, int currency, HashMap<String, String> attrs, String sign, String gameIds) {
        GameServer.callAt(accountUrl(), "gameSystemReport", toGame(USER_DATA, gameIds),
                gameName, arg0, sn, curScene, playerType, currency, attrs, sign, gameIds);
    }

    public void gameSystemReport(int arg0, String nodeInfo, int ts, int lt, int sex, String acid, String sign, String gameIds) {
        GameServer.callAt(accountUrl(), "gameSystemReport", toGame(USER_DATA, gameIds),
                gameName, arg0, nodeInfo, ts, lt, sex, acid, sign, gameIds);
    }

    public void getCashConfig() {
        GameServer.call("getCashConfig", toGame(CASH_INFO, 0));
    }

    public void getChatList() {
        send(HB_GROUP, "getChatList");
    }

    public void getHbGroupMsg(int i, String str) {
        send(HB_GROUP, "getHbGroupMsg", i, str);
    }

    /** Of a host's two addresses, the one for the domain type the game set: 0 the first, else the second. */
    public String getHostUrl(String str, String str2) {
        return domainType == 0 ? str : str2;
    }

    public void getInviteDevoteList(int i, int i2) {
        send(INVITE, "getInviteDevoteList", i, i2);
    }

    public void getInviteDrawList(int i, int i2) {
        send(INVITE, "getInviteDrawList", i, i2);
    }

    public void getInviteInfo() {
        send(INVITE, "getInviteInfo");
    }

    public int getQuestionResState() {
        return intValueOf("getQuestionResState");
    }

    public void getQuestionWinConfig() {
        send(QUESTION, "getQuestionWinConfig");
    }

    public int getSurveyResState() {
        return intValueOf("getSurveyResState");
    }

    public void getSurveyVerForNet() {
        send(SURVEY, "getSurveyVerForNet");
    }

    public void getSurveyWinConfig() {
        send(SURVEY, "getSurveyWinConfig");
    }

    public String getUpdateInfo() {
        return valueOf("getUpdateInfo");
    }

    /** Asks for the latest version, telling the server whether the app forces its update and hides its window. */
    public void getVerForNet() {
        GameServer.call("getVerForNet", toGame(APK_UPDATE, null), forceUpdate, updateWinHidden);
    }

    public void hideUpdateWin() {
        updateWinHidden = true;
    }

    public void inviteADReport(int i) {
        send(INVITE, "inviteADReport", i);
    }

    public void inviteBindWX(String str, String str2, String str3, String str4) {
        send(INVITE, "inviteBindWX", str, str2, str3, str4);
    }

    public void inviteGetRankInfo() {
        send(INVITE, "inviteGetRankInfo");
    }

    public void inviteLogin() {
        send(INVITE, "inviteLogin");
    }

    public void invitePassReport(int i) {
        send(INVITE, "invitePassReport", i);
    }

    public void inviteShare() {
        send(INVITE, "inviteShare");
    }

    public void inviteVisit() {
        send(INVITE, "inviteVisit");
    }

    public void inviteWithDraw(int i, float f) {
        send(INVITE, "inviteWithDraw", i, f);
    }

    public boolean isPatch() {
        return Boolean.parseBoolean(valueOf("isPatch"));
    }

    public void netCashAwardCoins(int i) {
        send(NET_CASH, "netCashAwardCoins", i);
    }

    public void netCashBindAL(String str) {
        send(NET_CASH, "netCashBindAL", str);
    }

    public void netCashBindWX(String str, String str2, String str3, String str4) {
        send(NET_CASH, "netCashBindWX", str, str2, str3, str4);
    }

    public void netCashCustomWithDraw(String str, float f) {
        send(NET_CASH, "netCashCustomWithDraw", str, f);
    }

    public void netCashEnterWallet() {
        send(NET_CASH, "netCashEnterWallet");
    }

    public void netCashGetCoins() {
        send(NET_CASH, "netCashGetCoins");
    }

    public void netCashGetNewWithDraw(String str, String str2, float f) {
        send(NET_CASH, "netCashGetNewWithDraw", str, str2, f);
    }

    public void netCashGetPiggly() {
        send(NET_CASH, "netCashGetPiggly");
    }

    public void netCashGetPigglyInfo() {
        send(NET_CASH, "netCashGetPigglyInfo");
    }

    public void netCashGetRecordRequire(String str) {
        send(NET_CASH, "netCashGetRecordRequire", str);
    }

    public void netCashGetRequireWithDraw(String str, String str2, float f) {
        send(NET_CASH, "netCashGetRequireWithDraw", str, str2, f);
    }

    public void netCashGetRequireWithDraw(String str, String str2, int i) {
        send(NET_CASH, "netCashGetRequireWithDraw", str, str2, i);
    }

    public void netCashGetUserInfo(String str, String str2) {
        send(NET_CASH, "netCashGetUserInfo", str, str2);
    }

    public void netCashGetWithDrawConfig() {
        send(NET_CASH, "netCashGetWithDrawConfig");
    }

    public void netCashLimitWithdraw(String arg0, int i, float f) {
        send(NET_CASH, "netCashLimitWithdraw", arg0, i, f);
    }

    public void netCashLogin() {
        send(NET_CASH, "netCashLogin");
    }

    public void netCashQuickAward(int i, String str, int i2) {
        send(NET_CASH, "netCashQuickAward", i, str, i2);
    }

    public void netCashWXLogin(String str, String str2, String str3, String str4) {
        send(NET_CASH, "netCashWXLogin", str, str2, str3, str4);
    }

    public void netCashWithDrawCoins(String str, int i, float f) {
        send(NET_CASH, "netCashWithDrawCoins", str, i, f);
    }

    public void netCashWithdraw(String arg0, int i, float f) {
        send(NET_CASH, "netCashWithdraw", arg0, i, f);
    }

    /** The reply comes back to the game under the callback name it gave. */
    public void openQuestionH5(String callbackName) {
        GameServer.call("openQuestionH5", toGame(QUESTION, callbackName), callbackName);
    }

    public void openQuestionnaire(String qqGroup) {
        GameServer.call("openQuestionnaire", toGame(QUESTIONNAIRE, null), qqGroup);
    }

    public void openRank() {
        send(PVP, "openRank");
    }

    /** As openQuestionH5. */
    public void openSurveyH5(String callbackName) {
        GameServer.call("openSurveyH5", toGame(SURVEY, callbackName), callbackName);
    }

    public void pvpAdReport(int areaId) {
        send(PVP, "pvpAdReport", areaId);
    }

    public void pvpBindWX(String weChartCode, String ticket, String ticket2) {
        send(PVP, "pvpBindWX", weChartCode, ticket, ticket2);
    }

    public void pvpGameStart(String ticket) {
        send(PVP, "pvpGameStart", ticket);
    }

    public void pvpLogin(String id, String ticket, String userId) {
        send(PVP, "pvpLogin", id, ticket, userId);
    }

    public void pvpReceiveAward(String ticket) {
        send(PVP, "pvpReceiveAward", ticket);
    }

    public void pvpTicketReport(int areaId, int ticketNum) {
        send(PVP, "pvpTicketReport", areaId, ticketNum);
    }

    public void pvpWithDraw(String ticket) {
        send(PVP, "pvpWithDraw", ticket);
    }

    public void pvpWithDrawList(int areaId, int devote) {
        send(PVP, "pvpWithDrawList", areaId, devote);
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    /** The game's name goes first with each call to the account server. */
    public void setGameName(String name) {
        gameName = name;
    }

    /** The account server's two addresses, of which the domain type picks one. */
    public void setGameSystemUrl(String url, String url2) {
        gameSystemUrl = url;
        gameSystemUrl2 = url2;
    }

    /** Ranks go with the PvP results. */
    public void sumbitRankData(String s, int openId, int rank, int score, int devote) {
        send(PVP, "sumbitRankData", s, openId, rank, score, devote);
    }

    // ---- Cross-promotion, web pages, device and app info ----

    private static final GameServer.Reply NO_REPLY = new GameServer.Reply() {
        @Override
        public void onReply(boolean ok, String data) {
        }
    };
    private volatile String xyxConfig = "";

    // Web pages: each opens in the app's own web page.

    public void openUrl(String url) {
        ActivityTracker.getInstance().openWebPage(url, "");
    }

    public void openInnerUrl(String url) {
        ActivityTracker.getInstance().openWebPage(url, "");
    }

    public void OpenWebGLGame(String url) {
        ActivityTracker.getInstance().openWebPage(url, "");
    }

    public void openActivityWeb(String url, String title) {
        ActivityTracker.getInstance().openWebPage(url, title);
    }

    /** The page opens; its result would go to callbackMethod of a scene object the game hides, so it stops there. */
    public void openDialogWeb(String url, String callbackMethod) {
        ActivityTracker.getInstance().openWebPage(url, "");
    }

    public void openActivityPage() {
        ActivityTracker.getInstance().openWebPage(getConfigVigameValue("activity_page_url"), "");
    }

    public void openActivityNotice() {
        ActivityTracker.getInstance().openWebPage(getConfigVigameValue("activity_notice_url"), "");
    }

    /** The feedback page of the remote config's "feedback_url". */
    public void openFeedback() {
        openFeedback("", getConfigVigameValue("feedback_url"));
    }

    /** The feedback page, given the player's description. */
    public void openFeedback(String des) {
        ActivityTracker.getInstance().openWebPage(withQuery(getConfigVigameValue("feedback_url"), "des", des), "");
    }

    /** The feedback page at url, given the player's token. */
    public void openFeedback(String token, String url) {
        ActivityTracker.getInstance().openWebPage(withQuery(url, "token", token), "");
    }

    private static String withQuery(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }

    // Stores and deep links.

    /** The store's page of the package. */
    public void openMarket(String pkg) {
        openMarketPlus(pkg, "");
    }

    /** The store's page of the package, in the store app named when it is installed, else in any store. */
    public void openMarketPlus(String pkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (TextUtils.isEmpty(marketPkg) || !startView(new Intent(intent).setPackage(marketPkg))) {
            startView(intent);
        }
    }

    /** The store's page of the game itself, to rate it. */
    public void openAppraise() {
        openMarket(context.getPackageName());
    }

    /** 1 when an app took the link, 0 when none can open it. */
    public int openDeepLink(String link) {
        return !TextUtils.isEmpty(link) && startView(new Intent(Intent.ACTION_VIEW, Uri.parse(link))) ? 1 : 0;
    }

    private boolean startView(Intent intent) {
        Activity activity = activityRef.get();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Fetches the app {"url": address, "name": file name (else the address's last part)} into the download folder. */
    public void downloadApp(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            DownloadManager.Task task = new DownloadManager.Task(json.getString("url"));
            task.setFileName(json.optString("name", null));
            DownloadManager.getInstance(context).enqueue(task);
        } catch (JSONException e) {
            d(TAG, "downloadApp: " + e.getMessage());
        }
    }

    /** Starts the first app of the list (a JSON array of package names) that is installed. */
    public void pullLaunchAppList(String jsonStr) {
        try {
            JSONArray packages = new JSONArray(jsonStr);
            for (int i = 0; i < packages.length(); i++) {
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(packages.getString(i));
                if (launch != null && startView(launch)) {
                    return;
                }
            }
        } catch (JSONException e) {
            d(TAG, "pullLaunchAppList: " + e.getMessage());
        }
    }

    // Cross-promotion: the other games' config comes from the address the game gives; exposures and clicks go to
    // the game's server.

    public void requestXyxConfig(final String url) {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().get(url);
                if (response.getCode() == 200) {
                    xyxConfig = response.getBody();
                }
            }
        });
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    /** Whether the remote config names a "more games" page ("more_game_url"). */
    public boolean isMoreGameBtn() {
        return !getConfigVigameValue("more_game_url").isEmpty();
    }

    public void openMoreGame() {
        ActivityTracker.getInstance().openWebPage(getConfigVigameValue("more_game_url"), "");
    }

    public void exposure(String str, String str2) {
        GameServer.call("exposure", NO_REPLY, str, str2);
    }

    public void xyxAdClickExposure(boolean event, String param) {
        GameServer.call("xyxAdClickExposure", NO_REPLY, event, param);
    }

    // Device and app info.

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The `app_key` setting. */
    public String getAppKey() {
        return ResourceSource.get().getString("app_key", "");
    }

    public String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppid() {
        return DeviceInfo.getAppId();
    }

    /** The channel of the package itself (its ad platforms' channel, else the one in the APK). */
    public String getBuyChannel() {
        return ChannelProvider.instance().getChannel(context);
    }

    public String getBuyUserId() {
        return "";
    }

    public String getCLsn() {
        return "";
    }

    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    public String getCity() {
        return "";
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getBatteryLevel();
    }

    public String getDnid() {
        return "";
    }

    public long getElapsedRealtime() {
        return DeviceInfo.getElapsedRealtime();
    }

    public String getImei() {
        return DeviceUtil.getImei(context);
    }

    /** The first SIM's subscriber id, "" when there is none or the app may not read it. */
    public String getImsi() {
        List<String> ids = DeviceUtil.getSubscriberIds(context);
        return ids != null && !ids.isEmpty() ? ids.get(0) : "";
    }

    /** The device's first IPv4 address that is not loopback, "" when it has none. */
    public String getIp() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            d(TAG, "getIp: " + e.getMessage());
        }
        return "";
    }

    /** 1 on HarmonyOS, which names itself through its build class. */
    public int getIsHarmonyOs() {
        try {
            Object brand = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getLsn() {
        return "";
    }

    public int getMarketType() {
        return 0;
    }

    public int getMusicVolume() {
        return DeviceInfo.getMusicVolume();
    }

    /** 0 offline, 1 on Wi-Fi, 2 on a mobile network, 3 on another network. */
    public int getNetState() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 2 : 3;
    }

    public String getOaid() {
        return DeviceUtil.getOaid(context);
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public String getPkgName() {
        return context.getPackageName();
    }

    public String getPrjid() {
        return AppInfoUtil.get_prjid();
    }

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activityRef.get();
        return activity != null && DisplayCutoutHelper.hasDisplayCutout(activity);
    }

    /** The part of the game's window clear of the notch, as {"left", "top", "right", "bottom"} in pixels. */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        Activity activity = activityRef.get();
        if (activity == null) {
            return "";
        }
        Rect rect = DisplayCutoutHelper.getSafeDisplayRect(activity);
        try {
            return new JSONObject().put("left", rect.left).put("top", rect.top)
                    .put("right", rect.right).put("bottom", rect.bottom).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public String getSignature() {
        return DeviceInfo.getPackageSignature();
    }

    /** The suffix of the package's raw channel ("name_123" gives "123"), "" when it has none. */
    public String getSubChannel() {
        String raw = ChannelProvider.instance().getRawChannel(context);
        return raw.contains("_") ? raw.substring(raw.lastIndexOf('_') + 1) : "";
    }

    public String getUuid() {
        return DeviceInfo.getOrCreateUuid();
    }

    public String getVerName() {
        return DeviceInfo.getVersionName();
    }

    /** The name of the Wi-Fi network, "" when there is none or it can't be told. */
    public String getWifiSSID() {
        String ssid = DeviceInfo.getWifiSsid();
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public void shockPhone() {
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
