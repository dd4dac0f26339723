/*
 * Hosts the Unity player and acts as the two-way bridge between Unity script calls and the native
 * game SDK layer. Unity calls the public methods here; most forward straight to the GameManager
 * singleton, and many first post to the main thread through MainThreadHandler. Results come back
 * as EventBus events (BridgeEvent, AdResult or plain String), which the main-thread subscribers
 * turn into UnitySendMessage calls carrying delimited text. Activity lifecycle callbacks are
 * forwarded to LifecycleDeeplinkHandler, whose registry backs getLifecycle and is observed by
 * GameManager once init has run. Successful payments are also kept in three lists until Unity
 * reads and clears them.
 */
package com.cydavio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.window.BridgeEvent;
import app.core.window.GameManager;
import app.core.window.LifecycleDeeplinkHandler;
import app.core.window.launch.DebugPanel;
import app.core.window.AdResult;
import app.core.sdk.base.ui.FloatingViews;
import app.core.sdk.base.ui.widget.AdItemView;
import app.core.sdk.base.ui.widget.AdReporter;
import app.config.remote.AppSettings;
import app.core.sdk.base.util.Logger;
import app.asset.crypt.MainThreadHandler;
import app.core.sdk.base.display.DensityUtil;
import app.core.sdk.config.startup.LaunchConfig;
import app.core.sdk.config.resource.ResourceSource;
import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.bytes.StringDecoder2;

public class GameUnityActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Created at construction with this activity, so its registry already exists when getLifecycle
     * is called from init; every lifecycle override below forwards to it.
     */
    public LifecycleDeeplinkHandler gameLifecycle = new LifecycleDeeplinkHandler(this);
    /**
     * Log tag used by most Logger and Log calls in this activity; decoded once per instance.
     */
    private String TAG = StringDecoder2.decode(new byte[] {}, 52);
    /**
     * Assigned in init, which onCreate calls. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule read this field instead of GameManager.getInstance(), so they need init to
     * have run first.
     */
    public GameManager gameManager;
    /**
     * Money ids of payments reported as successful, appended by PayResultCallUnity. Duplicates are
     * allowed, and each ClearPayList call removes at most one entry.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries of bodyMsg plus a separator plus payId, one per successful payment, kept until
     * ClearTradeIdList removes a match.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList, but each entry also ends with the trade id after a second separator, so it
     * holds the full record of a successful payment.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * 调用unity
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param authSatus
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int authStatus) {
        // The answer object holds the request code, the status and an array of per-permission
        // objects, and it is sent to Unity as JSON text. Any exception, including a JSON parse
        // failure, is printed and then nothing is sent at all.
        try {
            JSONObject answer = new JSONObject();
            JSONArray results = new JSONArray();
            // Reads grantResults at the same index, so grantResults must be at least as long as
            // permissions; a shorter array throws here and the catch below swallows the whole
            // answer.
            for (int i = 0; i < permissions.length; i++) {
                // Each entry is built as JSON text by concatenation and then parsed. A permission
                // name containing characters that break JSON syntax makes the parse throw, so no
                // answer reaches Unity.
                String permissionJson = StringDecoder2.decode(new byte[] {}, 92) + permissions[i]
                        + StringDecoder2.decode(new byte[] {}, 172)
                        + grantResults[i] + StringDecoder.decode(new byte[] {}, 162);
                results.put(new JSONObject(permissionJson));
            }
            answer.put(StringDecoder2.decode(new byte[] {}, 172), requestCode);
            answer.put(StringDecoder2.decode(new byte[] {}, 92), authStatus);
            answer.put(StringDecoder2.decode(new byte[] {}, 28), results);
            Logger.d(TAG, StringDecoder.decode(new byte[] {}, 87) + answer.toString());
            // UnitySendMessage takes a GameObject name, a method name and a single string
            // argument; every Unity callback in this activity uses this one-string form.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 165), StringDecoder.decode(new byte[] {}, 64), answer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用unity广告点击回调
     *
     * @param id
     */
    public void AdClickedCall(String id) {
        // The ad id is passed to Unity unchanged, with no extra formatting.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 195), StringDecoder2.decode(new byte[] {}, 181), id);
    }

    /**
     * 调用unity广告回调
     *
     * @param result
     */
    public void AdResultCall(boolean result, AdResult adResult) {
        // The format template's conversions are matched by position against these eight values:
        // id, the result flag, ad code, ad name, ad type, status, url and error code, in that
        // order.
        String bodyData = String.format(StringDecoder2.decode(new byte[] {}, 254), adResult.getId(), result,
                adResult.getAdCode(), adResult.getAdName(), adResult.getAdType(), adResult.getStatus(), adResult.getUrl(), adResult.getErrorCode());
        // Two messages go out for one result: the formatted body to one receiver, then the
        // AdResult's own toString text to another.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 219), StringDecoder2.decode(new byte[] {}, 182), bodyData);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 185), StringDecoder.decode(new byte[] {}, 177), adResult.toString());
    }


    /**
     * Forwarded to GameManager; the flag is returned unchanged.
     */
    public boolean CDKeyIsSupport() {
        return GameManager.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to i. payList.get(j) unboxes to int, so the comparison is
     * numeric; for example [3, 5, 3] after ClearPayList(3) becomes [5, 3]. An id that is not
     * present leaves the list unchanged.
     */
    public void ClearPayList(int i) {
        for (int j = 0; j < payList.size(); j++) {
            if (payList.get(j) == i) {
                payList.remove(j);
                break;
            }
        }
    }

    /**
     * Matches by substring rather than equality, so the first entry whose text contains tradeid is
     * removed. An empty tradeid matches the first entry, and an id that occurs inside an earlier
     * entry's text removes that earlier entry.
     */
    public void ClearTradeIdList(String tradeid) {
        for (int j = 0; j < tradeList.size(); j++) {
            if (tradeList.get(j).contains(tradeid)) {
                tradeList.remove(j);
                break;
            }
        }
    }

    /**
     * Same substring rule as ClearTradeIdList, applied to the list that also holds trade ids.
     */
    public void ClearTradeInfoList(String tradeid) {
        for (int j = 0; j < tradeInfoList.size(); j++) {
            if (tradeInfoList.get(j).contains(tradeid)) {
                tradeInfoList.remove(j);
                break;
            }
        }
    }

    /**
     * Copies the list into a new array, logging each entry, so Unity gets a snapshot that later
     * list changes do not touch. An empty list gives a zero-length array.
     */
    public String[] GetLostTradeIdList() {
        String[] ids = new String[tradeList.size()];
        for (int j = 0; j < tradeList.size(); j++) {
            Log.e(TAG, StringDecoder.decode(new byte[] {}, 4) + tradeList.get(j));
            ids[j] = tradeList.get(j);
        }
        return ids;
    }

    /**
     * Snapshot copy of tradeInfoList; an empty list gives a zero-length array.
     */
    public String[] GetLostTradeInfoList() {
        String[] ids = new String[tradeInfoList.size()];
        for (int j = 0; j < tradeInfoList.size(); j++) {
            ids[j] = tradeInfoList.get(j);
        }
        return ids;
    }

    /**
     * Unboxes each stored Integer into a fresh int array in list order.
     */
    public int[] GetPayList() {
        int[] ids = new int[payList.size()];
        for (int j = 0; j < payList.size(); j++) {
            ids[j] = payList.get(j);
        }
        return ids;
    }

    /**
     * Forwarded to GameManager with the url unchanged.
     */
    public void OpenWebGLGame(String url) {
        GameManager.getInstance().OpenWebGLGame(url);
    }

    /**
     * result is compared with three decoded constants in turn. Only the first branch records the
     * payment, in all three lists; the other two only build the message. A result that matches
     * none keeps the initial message. A null result throws on equals.
     */
    public void PayResultCallUnity(String result, int payId, String tradeid, String bodyMsg) {
        String message = StringDecoder2.decode(new byte[] {}, 12);
        if (result.equals(StringDecoder2.decode(new byte[] {}, 214))) {
            // payList, tradeList and tradeInfoList gain one entry each here, so the three lists
            // stay in step until Unity clears them one by one.
            payList.add(payId);
            tradeList.add(bodyMsg + StringDecoder2.decode(new byte[] {}, 117) + payId);
            tradeInfoList.add(bodyMsg + StringDecoder2.decode(new byte[] {}, 27) + payId + StringDecoder.decode(new byte[] {}, 209) + tradeid);
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 159) + bodyMsg + StringDecoder2.decode(new byte[] {}, 128) + payId + StringDecoder.decode(new byte[] {}, 21) + tradeid);
            message = payId + StringDecoder.decode(new byte[] {}, 26) + tradeid;
        } else if (result.equals(StringDecoder2.decode(new byte[] {}, 37))) {
            message = payId + StringDecoder2.decode(new byte[] {}, 230) + tradeid;
        } else if (result.equals(StringDecoder.decode(new byte[] {}, 245))) {
            message = payId + StringDecoder2.decode(new byte[] {}, 239) + tradeid;
        }
        // Appended whichever branch ran, so Unity always receives bodyMsg at the end of the
        // message.
        message += StringDecoder2.decode(new byte[] {}, 235) + bodyMsg;
        Log.e(TAG, StringDecoder.decode(new byte[] {}, 196) + message);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 205), StringDecoder2.decode(new byte[] {}, 167), message);
    }

    /**
     * Forwarded to GameManager.bonus. The overload near the end of the file takes an item, amount
     * and price instead.
     */
    public void TJBonus(double eventValue, int type) {
        GameManager.getInstance().bonus(eventValue, type);
    }

    public void TJBuy(String item, int itemNumber, double price) {
        GameManager.getInstance().buy(item, itemNumber, price);
    }

    public void TJChargeResult(String result) {
        GameManager.getInstance().TJChargeResult(result);
    }

    public void TJCustomEvent(String eid) {
        GameManager.getInstance().TJCustomEvent(eid);
    }

    public void TJEventValue(String eventId, HashMap<String, String> attrs, int duration) {
        GameManager.getInstance().TJEventValue(eventId, attrs, duration);
    }

    /**
     * Numeric form of TJPay; the String overload later parses its values before calling the same
     * GameManager method.
     */
    public void TJPay(double money, double coin, int source) {
        GameManager.getInstance().TJPay(money, coin, source);
    }

    public void TJPayAndBuy(double money, String item, int number, double price, int source) {
        GameManager.getInstance().TJPayAndBuy(money, item, number, price, source);
    }

    /**
     * The payment type is not supplied by the caller: GameManager's default pay type is used for
     * the report.
     */
    public void TJPayCharge(String orderId, int amount, int status) {
        GameManager.getInstance().reportPayResult(orderId, GameManager.getInstance().getDefaultPayType(), amount, status);
    }

    public void TJProfileSignIn(String provider, String id) {
        GameManager.getInstance().profileSignIn(provider, id);
    }

    public void TJProfileSignOff() {
        GameManager.getInstance().profileSignOff();
    }

    public void TJUse(String item, int amount, double price) {
        GameManager.getInstance().use(item, amount, price);
    }

    /**
     * Sends authStatus to Unity as text; the empty-string concatenation turns a null into the text
     * "null".
     */
    public void accountLevelUnity(String authStatus) {
        Logger.i(TAG, StringDecoder.decode(new byte[] {}, 104) + authStatus);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 3), StringDecoder2.decode(new byte[] {}, 96), "" + authStatus);
    }

    /**
     * Runs on the main thread for every posted AdResult. Type 0 is a click, passed to
     * AdClickedCall; type 3 is a result, passed to AdResultCall. Any other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(AdResult event) {
        if (event != null) {
            String id = event.getId();
            String name = event.getName();
            int code = event.getCode();
            Logger.d(StringDecoder2.decode(new byte[] {}, 128), StringDecoder.decode(new byte[] {}, 175) + event.getType() + StringDecoder.decode(new byte[] {}, 37) + id);

            if (event.getType() == 0) {
                AdClickedCall(id);
            } else {

                if (event.getType() == 3) {
                    // Type 3 events whose name equals this decoded constant are dropped before any
                    // Unity call. equals is called on getName, so type 3 events need a non-null
                    // name.
                    if (name.equals(StringDecoder2.decode(new byte[] {}, 172))) return;
                    Logger.d(StringDecoder.decode(new byte[] {}, 55), StringDecoder.decode(new byte[] {}, 201) + code);

                    // A code of 0 is reported as success; any other code is reported as failure,
                    // with the same event data.
                    if (code == 0) {
                        AdResultCall(true, event);
                    } else {
                        AdResultCall(false, event);
                    }

                }
            }

        }
    }

    /**
     * Posting moves the GameManager call onto the main thread, whatever thread the caller is on;
     * the same pattern is used by every MainThreadHandler.post method below.
     */
    public void applicationExit() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().applicationExit();
            }
        });
    }

    /**
     * Starts with loginValid 1 and loginState 0. When the validity key is present, loginValid is
     * read from JSON; when it reads 0 and a phone field exists, that field is decoded through
     * AppSettings.decode and parsed as a second JSON object, from which loginState is read. For
     * example, an outer value of 0 and a nested state of 2 send loginValid 0, then info, then 2.
     */
    public void authCertifyCallUnity(String info) {
        Logger.i(TAG, info);
        if (!TextUtils.isEmpty(info)) {
            boolean hasErr = false;
            int loginValid = 1;
            int loginState = 0;
            try {
                try {
                    JSONObject json = new JSONObject(info);
                    if (json.has(StringDecoder.decode(new byte[] {}, 163))) {
                        loginValid = json.getInt(StringDecoder.decode(new byte[] {}, 164));
                        if (loginValid == 0 && json.has(StringDecoder.decode(new byte[] {}, 154))) {
                            String phone = AppSettings.decode(json.getString(StringDecoder2.decode(new byte[] {}, 141)));
                            JSONObject phoneObj = new JSONObject(phone);
                            if (phoneObj.has(StringDecoder.decode(new byte[] {}, 247))) {
                                loginState = phoneObj.getInt(StringDecoder2.decode(new byte[] {}, 30));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Marks the JSON failure so the message sent below carries "0" in place of
                    // loginState, while keeping whatever loginValid was read before the failure.
                    hasErr = true;
                }
                if (hasErr) {
                    Logger.i(TAG, StringDecoder.decode(new byte[] {}, 130));
                }
            } catch (RuntimeException | Error e) {
                // unexpected failure: still report to Unity, then propagate
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 58), StringDecoder2.decode(new byte[] {}, 237),
                        loginValid + StringDecoder2.decode(new byte[] {}, 32) + info + StringDecoder2.decode(new byte[] {}, 4) + "0");
                throw e;
            }
            // Exactly one message reaches Unity per call, on the error, normal or empty path; the
            // only other send happens in the catch just above, before it rethrows.
            if (hasErr) {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 98), StringDecoder2.decode(new byte[] {}, 170),
                        loginValid + StringDecoder.decode(new byte[] {}, 157) + info + StringDecoder.decode(new byte[] {}, 112) + "0");
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 40),
                        StringDecoder2.decode(new byte[] {}, 66), loginValid + StringDecoder2.decode(new byte[] {}, 128) + info
                                + StringDecoder.decode(new byte[] {}, 77) + loginState);
            }
        } else {
            // Taken when info is null or empty: no parsing happens and info is wrapped between two
            // decoded fixed strings.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 194), StringDecoder.decode(new byte[] {}, 14),
                    StringDecoder.decode(new byte[] {}, 66) + info + StringDecoder.decode(new byte[] {}, 49));
        }
    }

    /**
     * Returned unchanged from GameManager.
     */
    public int authState() {
        return GameManager.getInstance().authState();
    }

    public void cashMoney(int i, String str, String str2, float f, int i2) {
        GameManager.getInstance().cashMoney(i, str, str2, f, i2);
    }

    public void certification(String obj, String obj2) {
        GameManager.getInstance().certification(obj, obj2);

    }

    /**
     * Reflection exceptions raised inside GameManager pass straight through to the caller.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return GameManager.getInstance().checkHasCutout();
    }

    /**
     * Forwarded to GameManager with the order id unchanged.
     */
    public void checkOrderId(String orderId) {
        GameManager.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().closeAccount();
            }
        });

    }

    public void closeAd(final String adType) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().closeAd(adType);
            }
        });


    }

    public void closeAutoPos(String appId) {
        GameManager.getInstance().closeAutoPos(appId);
    }

    public void closeMSGAD(String adName) {
        GameManager.getInstance().closeMSGAD(adName);
    }

    /**
     * Returns GameManager's string for this id unchanged.
     */
    public String consumePayOrder(String id) {
        return GameManager.getInstance().consumePayOrder(id);
    }

    /**
     * Sends the colour and subtitle to Unity joined by a decoded separator.
     */
    public void coolSplashCallUnity(String titleColor, String sub) {
        Logger.i(TAG, StringDecoder2.decode(new byte[] {}, 203) + titleColor + StringDecoder2.decode(new byte[] {}, 5) + sub);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 195), StringDecoder.decode(new byte[] {}, 150), titleColor+StringDecoder2.decode(new byte[] {}, 192)+sub);
    }

    /**
     * Forwarded to GameManager's log method with the tag and message unchanged.
     */
    public void d(String tag, String msg) {
        GameManager.getInstance().d(tag, msg);
    }

    public void downloadApp(final String jsonStr) {
        GameManager.getInstance().downloadApp(jsonStr);
    }

    /**
     * Runs on the main thread and dispatches by event type, casting arguments by position. An
     * argument of the wrong type throws ClassCastException, too few throw
     * ArrayIndexOutOfBoundsException, and a null unboxed by an (int) or (boolean) cast throws
     * NullPointerException. Unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BridgeEvent event) {
        if (event != null) {
            Object[] a = event.getArgs();
            switch (event.getType()) {
                // Types 1 and 2 come from getUserInfo and loginAndGetUserInfo; both carry a result
                // flag and a user-info string.
                case 1:
                case 2:
                    getUserInfoResultCallUnity((boolean) a[0], (String) a[1]);
                    break;
                // Type 0 is posted by login and carries only the result flag.
                case 0:
                    loginResultCallUnity((boolean) a[0]);
                    break;
                // Type 11 expects a result string, the money id, the trade id and a body message,
                // matching PayResultCallUnity's parameters.
                case 11:
                    PayResultCallUnity((String) a[0], (int) a[1], (String) a[2], (String) a[3]);
                    break;
                case 20:
                    onAdStart((boolean) a[0], (String) a[1]);
                    break;
                case 24:
                    authCertifyCallUnity((String) a[0]);
                    break;
                case 25:
                    coolSplashCallUnity((String) a[0], (String) a[1]);
                    break;
                case 23:
                    reportUserDataCallUnity((String) a[0], (int) a[1], (String) a[2]);
                    break;
                case 27:
                    questionnaireUnity((boolean) a[0]);
                    break;
                case 28:
                    accountLevelUnity((String) a[0]);
                    break;
                case 16:
                    requestSurveyCallUnity((String) a[0], (String) a[1]);
                    break;
                case 17:
                    requestApkUpdateCallUnity((String) a[0]);
                    break;
                case 18:
                    requestGetNodeInfoCallUnity();
                    break;
                case 15:
                    requestPvpInfoCallUnity((int) a[0], (String) a[1], (String) a[2]);
                    break;
                case 14:
                    requestCDKeyCallUnity((String) a[0], (String) a[1], (String) a[2]);
                    break;
                case 13:
                    requestQuestionCallUnity((String) a[0], (String) a[1]);
                    break;
                case 12:
                    requestHbGroupInfoCallUnity((int) a[0], (String) a[1], (String) a[2]);
                    break;
                case 9:
                    requestGetSceneNameCallUnity();
                    break;
                case 7:
                    requestNetCashInfoCallUnity((int) a[0], (String) a[1], (String) a[2]);
                    break;
                case 6:
                    requestIntegralDataCallUnity((String) a[0], (String) a[1]);
                    break;
                case 5:
                    requestCashInfoCallUnity((int) a[0], (int) a[1], (String) a[2]);
                    break;
                case 3:
                    requestPushInfoCallUnity((boolean) a[0]);
                    break;
                case 4:
                    requestGameParamCallUnity((String) a[0], (int) a[1]);
                    break;
                case 21:
                    msgAdResultCall((String) a[0]);
                    break;
                case 26:
                    unshippedCallUnity((String) a[0], (String) a[1]);
                    break;
                case 8:
                    requestInviteInfoCallUnity((int) a[0], (String) a[1], (String) a[2]);
                    break;
                // Type 22 is posted by openWxCustomer after it parses the callback data.
                case 22:
                    openWxCustomerResultCallUnity((String) a[0], (String) a[1]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forwarded to GameManager with both strings unchanged.
     */
    public void exposure(String str, String str2) {
        GameManager.getInstance().exposure(str, str2);
    }

    /**
     * Posted to the main thread; level and extend are captured as final values for the runnable.
     */
    public void failLevel(final String level, final String extend) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().failLevel(level, extend);
            }
        });
    }

    /**
     * Posted to the main thread like failLevel, with the success text passed as given.
     */
    public void finishLevel(final String level, final String success) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().finishLevel(level, success);
            }
        });
    }

    public void gameHolidays() {
        GameManager.getInstance().gameHolidays();
    }

    /**
     * Forwarded to GameManager with all six values in the order received.
     */
    public void gameSystemBind(String channel, String userId, String nickName, String acid, String sign, int authState) {
        GameManager.getInstance().gameSystemBind(channel, userId, nickName, acid, sign, authState);
    }

    /**
     * Sends request code 1001 with the caller's values in the order received. gameSystemQuery
     * sends 1002 through the same GameManager method, and gameSystemRegister also sends 1001.
     */
    public void gameSystemLogin(String codeOrPtid, String channel, String userId, String acid, int sex, int age, int ts, int lt, HashMap<String, String> attrs, String sign, String accountIdsJson, String gameIds) {
        GameManager.getInstance().gameSystemLogin(1001, codeOrPtid, channel, userId, acid, sex, age, ts, lt, attrs, sign, accountIdsJson, gameIds);
    }

    /**
     * Same GameManager call as gameSystemLogin but with code 1002; scene, player type, level and
     * VIP level take the positions that sex, age, ts and lt take in the login call.
     */
    public void gameSystemQuery(String sn, String channel, String userId, String acid, int curScene, int playerType, int level, int vipLevel, HashMap<String, String> attrs, String sign, String accountIdsJson, String gameIds) {
        GameManager.getInstance().gameSystemLogin(1002, sn, channel, userId, acid, curScene, playerType, level, vipLevel, attrs, sign, accountIdsJson, gameIds);
    }

    /**
     * A registration is sent as a 1001 call whose first argument is an empty string, with nickName
     * and userId in the positions login uses for userId and acid.
     */
    public void gameSystemRegister(String channel, String nickName, String userId, int sex, int age, int ts, int lt, HashMap<String, String> attrs, String sign, String accountIdsJson, String sn) {
        GameManager.getInstance().gameSystemLogin(1001, "", channel, nickName, userId, sex, age, ts, lt, attrs, sign, accountIdsJson, sn);
    }

    /**
     * Reports are sent with code 2001.
     */
    public void gameSystemReport(String sn, int curScene, int playerType, int currency, HashMap<String, String> attrs, String sign, String gameIds) {
        GameManager.getInstance().gameSystemReport(2001, sn, curScene, playerType, currency, attrs, sign, gameIds);
    }

    public void getAccountLevel() {
        GameManager.getInstance().getAccountLevel();
    }

    /**
     * Returns GameManager's value for this ad name and key unchanged.
     */
    public String getAdPositionParam(String adName, String key) {
        return GameManager.getInstance().getAdPositionParam(adName, key);
    }

    public String getAndroidId() {
        return GameManager.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return GameManager.getInstance().getAppKey();
    }

    public String getAppName() {
        return GameManager.getInstance().getAppName();
    }

    public String getAppid() {
        return GameManager.getInstance().getAppid();
    }

    /**
     * Returns GameManager's reading of the named asset file; openZfbDp relies on this to get its
     * link.
     */
    public String getAssetsFileData(String name) {
        return GameManager.getInstance().getAssetsFileData(name);
    }

    public boolean getAuditSwitch() {
        return GameManager.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return GameManager.getInstance().getAutoNodeInfo();
    }

    /**
     * Returns GameManager's banner height for the named ad.
     */
    public int getBannerHeight(String adName) {
        return GameManager.getInstance().getBannerHeight(adName);
    }

    /**
     * Passes the Unity callback method name on to GameManager.
     */
    public void getBlackConfig(String callbackMethod) {
        GameManager.getInstance().getBlackConfig(callbackMethod);
    }

    public int getButtonType(int id) {
        return GameManager.getInstance().getButtonType(id);
    }

    public String getBuyChannel() {
        return GameManager.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return GameManager.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return GameManager.getInstance().getCLsn();
    }

    public void getCashConfig() {
        GameManager.getInstance().getCashConfig();
    }

    public String getChannel() {
        return GameManager.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return GameManager.getInstance().getChargeStatus();
    }

    public void getChatList() {
        GameManager.getInstance().getChatList();
    }

    public String getCity() {
        return GameManager.getInstance().getCity();
    }

    /**
     * Returns GameManager's value for the key unchanged.
     */
    public String getConfigValue(String key) {
        return GameManager.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return GameManager.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return GameManager.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return GameManager.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String name) {
        return GameManager.getInstance().getCustomSwitch(name);
    }

    public String getDefaultFeeInfo() {
        return GameManager.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int id) {
        return GameManager.getInstance().getDefaultFeeItem(id);
    }

    public int getDefaultPayType() {
        return GameManager.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String code) {
        GameManager.getInstance().getDhmInfo(code);
    }

    public String getDnid() {
        return GameManager.getInstance().getDnid();
    }

    /**
     * Returns GameManager's elapsed-realtime value unchanged.
     */
    public long getElapsedRealtime() {
        return GameManager.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int payType) {
        return GameManager.getInstance().getFeeInfoByType(payType);
    }

    /**
     * Looks the fee item up by both pay type and id through GameManager.
     */
    public String getFeeItemByTypeAndId(int payType, int id) {
        return GameManager.getInstance().getFeeItemByTypeAndId(payType, id);
    }

    public void getGameNoticeConfig() {
        GameManager.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int id) {
        return GameManager.getInstance().getGiftCtrlFlagUse(id);
    }

    public void getHbGroupMsg(int i, String str) {
        GameManager.getInstance().getHbGroupMsg(i, str);
    }

    public int getHideAdFlag() {
        return GameManager.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String str, String str2) {
        return GameManager.getInstance().getHostUrl(str, str2);
    }

    public String getImei() {
        return GameManager.getInstance().getImei();
    }

    public String getImsi() {
        return GameManager.getInstance().getImsi();
    }

    public void getIntegralData() {
        GameManager.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int i, int i2) {
        GameManager.getInstance().getInviteDevoteList(i, i2);
    }

    public void getInviteDrawList(int i, int i2) {
        GameManager.getInstance().getInviteDrawList(i, i2);
    }

    public void getInviteInfo() {
        GameManager.getInstance().getInviteInfo();
    }

    public String getIp() {
        return GameManager.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return GameManager.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return GameManager.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return GameManager.getInstance().getLaunchOption();
    }

    /**
     * Returns the registry owned by gameLifecycle, so LifecycleOwner observers such as GameManager
     * follow the lifecycle events forwarded below.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getRegistry();
    }

    public void getLoginNoticeConfig() {
        GameManager.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        GameManager.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        GameManager.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return GameManager.getInstance().getLsn();
    }

    /**
     * Passes the Unity callback method name on to GameManager.
     */
    public void getMailConfig(String callbackMethod) {
        GameManager.getInstance().getMailConfig(callbackMethod);
    }

    public int getMarketType() {
        return GameManager.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return GameManager.getInstance().getMusicVolume();
    }

    public String getNativeData(String adName) {
        return GameManager.getInstance().getNativeData(adName);
    }

    public int getNetState() {
        return GameManager.getInstance().getNetState();
    }

    public String getOaid() {
        return GameManager.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return GameManager.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId) {
        GameManager.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        GameManager.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName() {
        return GameManager.getInstance().getPkgName();
    }

    public String getPrjid() {
        return GameManager.getInstance().getPrjid();
    }

    public void getProdouctData() {
        GameManager.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        GameManager.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return GameManager.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        GameManager.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return GameManager.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        GameManager.getInstance().getReportUserData();
    }

    /**
     * Reflection exceptions raised inside GameManager pass straight through to the caller.
     */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return GameManager.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return GameManager.getInstance().getSignature();
    }

    public String getSubChannel() {
        return GameManager.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return GameManager.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        GameManager.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        GameManager.getInstance().getSurveyWinConfig();
    }


    public String getTasksActvitys() {
        return GameManager.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return GameManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        GameManager.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return GameManager.getInstance().getUpdateInfo();
    }

    /**
     * The callback does not call Unity directly: it posts BridgeEvent type 1, so event() delivers
     * the result on the main thread.
     */
    public void getUserInfo(int type) {
        GameManager.getInstance().getUserInfo(type, new GameManager.ResultCallback() {
            @Override
            public void onResult(boolean result, String userInfo) {
                EventBus.getDefault().post(new BridgeEvent(1, result, userInfo));
            }
        });
    }

    /**
     * The result flag only picks which decoded suffix is appended after data; data itself goes
     * through unchanged.
     */
    public void getUserInfoResultCallUnity(boolean result, String data) {
        String dataStr = "";
        if (result) {
            dataStr = data + StringDecoder2.decode(new byte[] {}, 166);
        } else {
            dataStr = data + StringDecoder2.decode(new byte[] {}, 248);
        }

        Logger.i(StringDecoder2.decode(new byte[] {}, 78), StringDecoder.decode(new byte[] {}, 165) + dataStr);

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 80), StringDecoder.decode(new byte[] {}, 83), dataStr);
    }

    /**
     * Passes the Unity callback method name on to GameManager.
     */
    public void getUserSysInfo(String callbackMethod) {
        GameManager.getInstance().getUserSysInfo(callbackMethod);
    }

    public String getUuid() {
        return GameManager.getInstance().getUuid();
    }

    public void getVerForNet() {
        GameManager.getInstance().getVerForNet();
    }

    public String getVerName() {
        return GameManager.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return GameManager.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        GameManager.getInstance().getWeChatInfo(type);
    }

    public String getWifiSSID() {
        return GameManager.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return GameManager.getInstance().getXyxConfigString();
    }

    /**
     * Returns GameManager's check for the given permission name.
     */
    public boolean grantedPermission(String per) {
        return GameManager.getInstance().grantedPermission(per);
    }

    public void hideUpdateWin() {
        GameManager.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String cardNo) {
        return GameManager.getInstance().identityCardVerification(cardNo);
    }

    /**
     * Order matters: DebugPanel gets the activity, GameManager gets its context, and only then is
     * it added as an observer of gameLifecycle's registry. onCreate calls this after
     * super.onCreate and after EventBus registration.
     */
    public void init() {
        DebugPanel.getInstance().setActivity(this);
        gameManager = GameManager.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int id) {
        GameManager.getInstance().initGameConfig(id);
    }

    public void inviteADReport(int i) {
        GameManager.getInstance().inviteADReport(i);
    }

    public void inviteBindWX(String str, String str2, String str3, String str4) {
        GameManager.getInstance().inviteBindWX(str, str2, str3, str4);
    }

    public void inviteGetRankInfo() {
        GameManager.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        GameManager.getInstance().inviteLogin();
    }

    public void invitePassReport(int i) {
        GameManager.getInstance().invitePassReport(i);
    }

    public void inviteShare() {
        GameManager.getInstance().inviteShare();
    }

    public void inviteVisit() {
        GameManager.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int i, float f) {
        GameManager.getInstance().inviteWithDraw(i, f);
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return GameManager.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public boolean isAdReady(String adName) {
        return GameManager.getInstance().isAdReady(adName);
    }

    public boolean isAdTypeExist(String adType) {
        return GameManager.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String id) {
        return GameManager.getInstance().isBillingPointExist(id);
    }

    /**
     * Unlike its neighbours, this reads the gameManager field, which is null until init has run.
     */
    public boolean isExistModule(String name) {
        return gameManager.isExistModule(name);
    }

    public boolean isMoreGameBtn() {
        return GameManager.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return GameManager.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return GameManager.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return GameManager.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int i) {
        return GameManager.getInstance().isSupportSocialAgent(i);
    }

    /**
     * Forwarded to GameManager with the log number and text unchanged.
     */
    public void kafkaReport(final int logNum, final String log) {
        GameManager.getInstance().kafkaReport(logNum, log);
    }

    /**
     * Only the result flag is posted (BridgeEvent type 0); the login user info from the callback
     * is not passed on.
     */
    public void login(int i) {
        GameManager.getInstance().login(i, new GameManager.ResultCallback() {
            @Override
            public void onResult(boolean result, String loginUserInfo) {
                EventBus.getDefault().post(new BridgeEvent(0, result));
            }
        });
    }

    /**
     * Posts BridgeEvent type 2 with the result and the user info, which event() routes to
     * getUserInfoResultCallUnity alongside type 1.
     */
    public void loginAndGetUserInfo(int i) {
        GameManager.getInstance().loginAndGetUserInfo(i, new GameManager.ResultCallback() {
            @Override
            public void onResult(boolean result, String loginUserInfo) {
                EventBus.getDefault().post(new BridgeEvent(2, result, loginUserInfo));
            }
        });
    }

    /**
     * Sends one of two decoded fixed strings depending on the flag; no other data reaches Unity.
     */
    public void loginResultCallUnity(boolean result) {
        String dataStr = "";
        if (result) {
            dataStr = StringDecoder.decode(new byte[] {}, 29);
        } else {
            dataStr = StringDecoder2.decode(new byte[] {}, 239);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 99), StringDecoder.decode(new byte[] {}, 81), dataStr);
    }

    /**
     * Logs the data and forwards it to Unity unchanged.
     */
    public void msgAdResultCall(String data) {
        Log.e(StringDecoder.decode(new byte[] {}, 74), StringDecoder2.decode(new byte[] {}, 135) + data);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 106), StringDecoder.decode(new byte[] {}, 7), data);
    }

    public String nativeGetConfigString() {
        return GameManager.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int i) {
        GameManager.getInstance().netCashAwardCoins(i);
    }

    public void netCashBindAL(String str) {
        GameManager.getInstance().netCashBindAL(str);
    }

    public void netCashBindWX(String str, String str2, String str3, String str4) {
        GameManager.getInstance().netCashBindWX(str, str2, str3, str4);
    }

    public void netCashCustomWithDraw(String str, float f) {
        GameManager.getInstance().netCashCustomWithDraw(str, f);
    }

    public void netCashEnterWallet() {
        GameManager.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        GameManager.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String str, String str2, float f) {
        GameManager.getInstance().netCashGetNewWithDraw(str, str2, f);
    }

    public void netCashGetPiggly() {
        GameManager.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        GameManager.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String str) {
        GameManager.getInstance().netCashGetRecordRequire(str);
    }

    public void netCashGetRequireWithDraw(String str, String str2, int i) {
        GameManager.getInstance().netCashGetRequireWithDraw(str, str2, i);
    }

    public void netCashGetUserInfo(String str, String str2) {
        GameManager.getInstance().netCashGetUserInfo(str, str2);
    }

    public void netCashGetWithDrawConfig() {
        GameManager.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * Passes a fixed decoded first argument; the three-argument overload later lets the caller
     * supply it.
     */
    public void netCashLimitWithdraw(int i, float f) {
        GameManager.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[] {}, 246), i, f);
    }


    public void netCashLogin() {
        GameManager.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int i, String str, int i2) {
        GameManager.getInstance().netCashQuickAward(i, str, i2);
    }

    public void netCashWXLogin(String str, String str2, String str3, String str4) {
        GameManager.getInstance().netCashWXLogin(str, str2, str3, str4);
    }

    public void netCashWithDrawCoins(String str, int i, float f) {
        GameManager.getInstance().netCashWithDrawCoins(str, i, f);
    }

    /**
     * Fixed decoded first argument, as in netCashLimitWithdraw; the three-argument overload later
     * takes it from the caller.
     */
    public void netCashWithdraw(int i, float f) {
        GameManager.getInstance().netCashWithdraw(StringDecoder2.decode(new byte[] {}, 251), i, f);
    }

    /**
     * Posted to the main thread with every argument captured as final, including the param map,
     * which the runnable reads later.
     */
    public void notifyNotification(final int id, final String body, final long delay, final int value, final HashMap<String, String> param) {

        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().notifyNotification(id, body, delay, value, param);
            }
        });


    }

    /**
     * The superclass handles the result first, then gameLifecycle receives the same request code,
     * result code and intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Unity on start
     * @param startFlag
     */
    public void onAdStart(boolean startFlag, String advert) {
        // Unity receives the flag as "true" or "false", then a decoded separator, then the advert
        // name.
        String dataStr = Boolean.toString(startFlag) + StringDecoder.decode(new byte[] {}, 73) + advert;
        Log.e(StringDecoder2.decode(new byte[] {}, 89), StringDecoder.decode(new byte[] {}, 238) + dataStr);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 81), StringDecoder.decode(new byte[] {}, 92), dataStr);
    }

    /**
     * super.onBackPressed is not called, so the back key does only what gameLifecycle's handler
     * does.
     */
    @Override
    public void onBackPressed() {
        gameLifecycle.onBackPressed();
    }

    /**
     * Floating ad views are static and may be absent; each one present is refreshed so it can lay
     * out again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdItemView av = FloatingViews.itemView;
        if (av != null) {
            av.refresh();
        }

        AdReporter ar = FloatingViews.reporter;
        if (ar != null) {
            ar.refresh();
        }
    }

    /**
     * Orientation is set before super.onCreate, and any LaunchConfig failure keeps the default.
     * The tap counters are reset, the activity registers with EventBus, init wires GameManager,
     * then gameLifecycle gets onCreate. The force-hide and force-update flags are applied last,
     * and their failures are ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(LaunchConfig.getInstance().getOrientation());
        } catch (Exception ignored) {
        }
        clickStartTime = 0;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration happens before init, so events posted while GameManager starts up already
        // reach the subscriber methods here.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);

        try {
            if (LaunchConfig.getInstance().isForceHide())
                hideUpdateWin();

            boolean open = LaunchConfig.getInstance().isForceUpdate();
            // Only a true flag is passed on; a false one leaves GameManager's force-update state
            // as it was.
            if (open)
                GameManager.getInstance().setForceUpdate(open);
        } catch (Exception ignored) {
        }
        // When GameManager runs its exit callback, the Unity player inherited from
        // UnityPlayerActivity is destroyed.
        GameManager.getInstance().setExitCallBack(new GameManager.ExitCallback() {
            @Override
            public void exit() {
                Logger.d(TAG, StringDecoder2.decode(new byte[] {}, 71));
                GameUnityActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    /**
     * EventBus unregistration follows super.onDestroy, and gameLifecycle is notified last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    /**
     * While GameManager's key flag is off, the event is reported as not handled and
     * UnityPlayerActivity never sees it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same key gate as onKeyDown, so presses and releases are blocked together.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The superclass handles the intent first, then gameLifecycle gets it with this activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    /**
     * Posted to the main thread like the other page-tracking call, onPageStart.
     */
    public void onPageEnd(final String pageName) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(final String pageName) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().onPageStart(pageName);
            }
        });
    }

    /**
     * Keys are switched off on every pause with a second argument of 0; onResume switches them
     * back to gameManager.isKey() with 600.
     */
    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0);
        gameLifecycle.onPause(this);
    }

    /**
     * Status codes sent to Unity: 3 for any request code other than 1, which returns without
     * calling super; for code 1 on API 23 or higher, 0 when nothing was denied, 1 when denied and
     * no rationale should be shown, 2 when denied and a rationale should be shown. On older APIs
     * code 1 sends nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            boolean cancelFlag = false;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED. An empty permissions array leaves
                // cancelFlag false, so status 0 is sent with an empty results array.
                if (grantResults[i] == -1) {
                    cancelFlag = true;
                }
            }
            if (!cancelFlag) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * After re-enabling keys and forwarding to gameLifecycle, focus handling is run as if focus
     * were gained, and test() rebuilds the hidden tap area on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        gameManager.setKeyEnable(gameManager.isKey(), 600);
        gameLifecycle.onResume(this);

        onWindowFocusChanged(true);
        test();


    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    /**
     * The superclass and gameLifecycle both get the focus change; onResume also calls this
     * directly with true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocusChanged(hasFocus);
        Logger.d(TAG, StringDecoder2.decode(new byte[] {}, 189));
    }

    public void openActivityNotice() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityPage();
            }
        });
    }

    /**
     * Posted to the main thread with the url and title captured for the runnable.
     */
    public void openActivityWeb(final String url, final String title) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openActivityWeb(url, title);
            }
        });

    }

    public void openAd(final String adType) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adType);
            }
        });


    }

    public void openAppraise() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAppraise();
            }
        });

    }

    /**
     * Called directly on the caller's thread, unlike the posted open methods around it.
     */
    public void openAuth() {
        GameManager.getInstance().openAuth();
    }

    public void openAutoPos(String callbackMethod) {
        GameManager.getInstance().openAutoPos(callbackMethod);
    }

    public void openClientCenter(String title, String des, boolean isRefresh) {
        GameManager.getInstance().openClientCenter(title, des, isRefresh);
    }

    public void openDB() {
        GameManager.getInstance().openDB();
    }

    /**
     * Returns GameManager's status code for the link unchanged.
     */
    public int openDeepLink(String link) {
        return GameManager.getInstance().openDeepLink(link);
    }

    /**
     * Posted to the main thread; callbackMethod names the Unity method GameManager is to call
     * back.
     */
    public void openDialogWeb(final String url, final String callbackMethod) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openDialogWeb(url, callbackMethod);
            }
        });

    }

    public void openExitGame() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openExitGame();
            }
        });

    }

    public void openFeedback() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback();
            }
        });

    }

    /**
     * Posted to the main thread with the url captured for the runnable.
     */
    public void openInnerUrl(final String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        GameManager.getInstance().openIntegralActivity();
    }

    public void openMarket(final String pkg) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarket(pkg);
            }
        });
    }

    public void openMarketPlus(final String pkg, final String marketPkg) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMarketPlus(pkg, marketPkg);
            }
        });
    }

    /**
     * Posted to the main thread with the mini-program id and path captured.
     */
    public void openMiniProgram(final String miniId, final String path) {

        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMiniProgram(miniId, path);
            }
        });
    }

    public void openMoreGame() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String orderId) {
        GameManager.getInstance().openNewIntegralActivity(orderId);
    }

    public void openNewIntegralActivityV3(String orderId) {
        GameManager.getInstance().openNewIntegralActivityV3(orderId);
    }

    /**
     * Returns GameManager's result unchanged.
     */
    public boolean openNotificationSettings() {
        return GameManager.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * Called directly, not posted, with the callback name passed on.
     */
    public void openQuestionH5(final String callbackName) {
        GameManager.getInstance().openQuestionH5(callbackName);
    }

    public void openQuestionnaire(String qqGroup) {
        GameManager.getInstance().openQuestionnaire(qqGroup);
    }

    public void openRank() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(final String callbackName) {
        GameManager.getInstance().openSurveyH5(callbackName);
    }

    public void openUrl(final String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * The callback parses data for a callback method name and a type. On a JSON error both stay
     * empty strings and the event is still posted, so Unity gets a reply either way through
     * BridgeEvent type 22.
     */
    public void openWxCustomer(String token, String url) {
        GameManager.getInstance().openWxCustomer(token, url, new GameManager.ResultCallback() {
            @Override
            public void onResult(boolean result, String data) {
                String type = "";
                String callbackMethod = "";
                try {
                    JSONObject json = new JSONObject(data);
                    callbackMethod = json.getString(StringDecoder2.decode(new byte[] {}, 239));
                    type = json.getString(StringDecoder.decode(new byte[] {}, 242));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new BridgeEvent(22, callbackMethod, type));
            }
        });
    }

    /**
     * Unity receives the callback name, a decoded separator, then the type, as one string.
     */
    public void openWxCustomerResultCallUnity(String callback, String type) {
        StringBuilder openStr = new StringBuilder();
        openStr.append(callback);
        openStr.append(StringDecoder2.decode(new byte[] {}, 57));
        openStr.append(type);
        Logger.e(StringDecoder2.decode(new byte[] {}, 85), StringDecoder.decode(new byte[] {}, 61) + openStr.toString());
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 83),
                StringDecoder.decode(new byte[] {}, 187),
                openStr.toString());
    }

    public void openYsAd(final String ysAdId, final int updatePlan, final int timeOut, final int round, final int interval) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openYsAd(ysAdId, updatePlan, round, interval);
            }
        });
    }

    /**
     * The deep link is read from an asset file whose name is decoded here, then opened through the
     * same GameManager call as openDeepLink.
     */
    public int openZfbDp() {
        String link = getAssetsFileData(StringDecoder2.decode(new byte[] {}, 80));
        return GameManager.getInstance().openDeepLink(link);
    }

    /**
     * Posted to the main thread; the other orderPay overloads near the end of the file follow the
     * same pattern with more parameters.
     */
    public void orderPay(final int moneyId) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId);
            }
        });
    }

    /**
     * Posted to the main thread with the money id, type, origin and ids captured.
     */
    public void orderPayWithType(final int moneyId, final int type, final int origin, final String ids) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPayWithType(moneyId, type, origin, ids);
            }
        });

    }

    /**
     * Forwarded to GameManager with the JSON text unchanged.
     */
    public void pullLaunchAppList(String jsonStr) {
        GameManager.getInstance().pullLaunchAppList(jsonStr);
    }

    public void pvpAdReport(int areaId) {
        GameManager.getInstance().pvpAdReport(areaId);
    }

    /**
     * Forwarded to GameManager with the code and both tickets unchanged.
     */
    public void pvpBindWX(String weChartCode, String ticket, String ticket2) {
        GameManager.getInstance().pvpBindWX(weChartCode, ticket, ticket2);
    }

    public void pvpGameStart(String ticket) {
        GameManager.getInstance().pvpGameStart(ticket);
    }

    public void pvpLogin(String id, String ticket, String userId) {
        GameManager.getInstance().pvpLogin(id, ticket, userId);
    }

    public void pvpReceiveAward(String ticket) {
        GameManager.getInstance().pvpReceiveAward(ticket);
    }

    public void pvpTicketReport(int areaId, int ticketNum) {
        GameManager.getInstance().pvpTicketReport(areaId, ticketNum);
    }

    public void pvpWithDraw(String ticket) {
        GameManager.getInstance().pvpWithDraw(ticket);
    }

    public void pvpWithDrawList(int areaId, int devote) {
        GameManager.getInstance().pvpWithDrawList(areaId, devote);
    }

    /**
     * Sends the flag to Unity as "true" or "false".
     */
    public void questionnaireUnity(boolean result) {
        Logger.i(TAG, StringDecoder.decode(new byte[] {}, 95) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 30), StringDecoder2.decode(new byte[] {}, 198), "" + result);
    }

    public boolean redeemEnable() {
        return GameManager.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        GameManager.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        GameManager.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int i, int i2) {
        GameManager.getInstance().reportBalance(i, i2);
    }

    /**
     * Forwarded to GameManager with the JSON text unchanged.
     */
    public void reportIntegral(String jsonStr) {
        GameManager.getInstance().reportIntegral(jsonStr);
    }

    public void reportUserData(String json) {
        GameManager.getInstance().reportUserData(json);
    }

    /**
     * Fields are joined with literal '#'. An errCode of 0 selects one decoded status text, any
     * other value the other; for example ("g1", 0, "x") sends "g1", '#', the success text, '#',
     * "x".
     */
    public void reportUserDataCallUnity(String gameId, int errCode, String accountInfo) {
        Logger.i(TAG, accountInfo);
        String errStr;
        if (errCode == 0) {
            errStr = StringDecoder2.decode(new byte[] {}, 59);
        } else {
            errStr = StringDecoder2.decode(new byte[] {}, 213);
        }
        // A '#' inside gameId or accountInfo cannot be told apart from these separators by a
        // receiver that splits on '#'.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 28), StringDecoder2.decode(new byte[] {}, 122), gameId + "#" + errStr + "#" + accountInfo);
    }

    public void reportUserGameInfo(String type, String typeName, int codeOrPtid, String info, String param, String sign,
                                   int time, int state, String channel) {
        GameManager.getInstance().reportUserGameInfo(type, typeName, codeOrPtid, info, param, sign, time, state, channel);
    }

    /**
     * Forwards its single string argument to Unity unchanged.
     */
    public void requestApkUpdateCallUnity(String password) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 2), StringDecoder.decode(new byte[] {}, 115), password);
    }

    /**
     * Sends the game id, channel and text joined by two decoded separators.
     */
    public void requestCDKeyCallUnity(String gameId, String channel, String text) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 147),
                StringDecoder.decode(new byte[] {}, 98), gameId + StringDecoder2.decode(new byte[] {}, 220) + channel + StringDecoder.decode(new byte[] {}, 91) + text);
    }

    /**
     * Order on the wire is returnCash, then errCode, then errRet, which differs from the parameter
     * order.
     */
    public void requestCashInfoCallUnity(int errCode, int errRet, String returnCash) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 147), StringDecoder2.decode(new byte[] {}, 225),
                returnCash + StringDecoder.decode(new byte[] {}, 148) + errCode + StringDecoder.decode(new byte[] {}, 216) + errRet);
    }

    /**
     * Only ret reaches Unity; invitCode is not included in the message.
     */
    public void requestGameParamCallUnity(String invitCode, int ret) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 94), StringDecoder2.decode(new byte[] {}, 215), "" + ret);
    }

    /**
     * Sends an empty argument; the call only signals Unity that node info is wanted.
     */
    public void requestGetNodeInfoCallUnity() {
        Logger.d(StringDecoder2.decode(new byte[] {}, 207), StringDecoder2.decode(new byte[] {}, 195));
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 31), StringDecoder.decode(new byte[] {}, 248), "");
    }

    /**
     * Sends an empty argument, like requestGetNodeInfoCallUnity.
     */
    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 116), StringDecoder2.decode(new byte[] {}, 162), "");
    }

    /**
     * Sends the error code, str and the stone count joined by two decoded separators.
     */
    public void requestHbGroupInfoCallUnity(int errCode, String str, String stoneCount) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 10), StringDecoder.decode(new byte[] {}, 233),
                errCode + StringDecoder2.decode(new byte[] {}, 147) + str + StringDecoder.decode(new byte[] {}, 31) + stoneCount);
    }

    /**
     * Sends the text and the red-packet id joined by a decoded separator.
     */
    public void requestIntegralDataCallUnity(String text, String redPacketsId) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 213),
                StringDecoder2.decode(new byte[] {}, 12), text + StringDecoder.decode(new byte[] {}, 56) + redPacketsId);
    }

    /**
     * Sends the error code, id and the second string joined by two decoded separators.
     */
    public void requestInviteInfoCallUnity(int errCode, String id, String password) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 47),
                StringDecoder.decode(new byte[] {}, 173),
                errCode + StringDecoder2.decode(new byte[] {}, 83) + id + StringDecoder2.decode(new byte[] {}, 111) + password);
    }

    /**
     * Sends the error code, user id and the second string joined by two decoded separators.
     */
    public void requestNetCashInfoCallUnity(int errCode, String userId, String cashPwd) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 219),
                StringDecoder.decode(new byte[] {}, 244), errCode + StringDecoder.decode(new byte[] {}, 50) + userId
                        + StringDecoder.decode(new byte[] {}, 25) + cashPwd);
    }

    public void requestPermissions(String authority) {
        GameManager.getInstance().requestPermissions(authority);
    }

    /**
     * The flag only selects between two decoded fixed replies; no other data is sent.
     */
    public void requestPushInfoCallUnity(boolean isAuth) {
        String retMsg;
        if (isAuth) {
            retMsg = StringDecoder2.decode(new byte[] {}, 27);
        } else {
            retMsg = StringDecoder.decode(new byte[] {}, 97);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 233), StringDecoder2.decode(new byte[] {}, 182), retMsg);
    }

    /**
     * Sends the error code, str and user id joined by two decoded separators.
     */
    public void requestPvpInfoCallUnity(int errCode, String str, String userId) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 193),
                StringDecoder.decode(new byte[] {}, 19),
                errCode + StringDecoder2.decode(new byte[] {}, 58) + str + StringDecoder2.decode(new byte[] {}, 210) + userId);
    }

    /**
     * Sends its two strings joined by a decoded separator.
     */
    public void requestQuestionCallUnity(String password, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 76), StringDecoder.decode(new byte[] {}, 158), password + StringDecoder.decode(new byte[] {}, 122) + msg);
    }

    /**
     * Sends its two strings joined by a decoded separator.
     */
    public void requestSurveyCallUnity(String password, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 47), StringDecoder.decode(new byte[] {}, 205), password + StringDecoder2.decode(new byte[] {}, 142) + msg);
    }

    public void requestXyxConfig(String url) {
        GameManager.getInstance().requestXyxConfig(url);
    }

    public void setALiYunUpData(String upDataInfo) {
        GameManager.getInstance().setALiYunUpData(upDataInfo);
    }

    public void setAccountId(String accountId) {
        GameManager.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean isClose) {
        GameManager.getInstance().setAuthForceClose(isClose);
    }

    public void setCommonParameter(String json) {
        GameManager.getInstance().setCommonParameter(json);
    }

    public void setConsumeOrderSwitch(boolean isOpen) {
        GameManager.getInstance().setConsumeOrderSwitch(isOpen);
    }

    public void setDebug(boolean isDebug) {
        GameManager.getInstance().setDebug(isDebug);
    }

    public void setDomainType(int type) {
        GameManager.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        GameManager.getInstance().setGameName(name);
    }

    /**
     * Passes a fixed decoded second url; the two-argument overload later lets the caller supply
     * both.
     */
    public void setGameSystemUrl(String url) {
        GameManager.getInstance().setGameSystemUrl(url, StringDecoder2.decode(new byte[] {}, 173));
    }


    public void setHideAdFlag(int duration) {
        GameManager.getInstance().setHideAdFlag(duration);
    }

    /**
     * Always passes 0 as the second argument, the same value onPause uses.
     */
    public void setKeyEnable(boolean key) {
        GameManager.getInstance().setKeyEnable(key, 0);
    }

    public void setLogFlag(boolean isOpen) {
        GameManager.getInstance().setLogFlag(isOpen);
    }

    public void setNodeInfo(String jsonStr) {
        GameManager.getInstance().setNodeInfo(jsonStr);
    }

    public void setPayWxFirst() {
        GameManager.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        GameManager.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        GameManager.getInstance().setSceneName(sceneName);
    }

    public void setTjParameter(String customParameter) {
        GameManager.getInstance().setTjParameter(customParameter);
    }

    public void setTrackArtifact(String banner) {
        GameManager.getInstance().setTrackArtifact(banner);
    }

    /**
     * Posted to the main thread; the map is captured by reference, so changes made to it before
     * the runnable runs are seen by GameManager.
     */
    public void share(final HashMap<String, String> overrides) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().share(overrides);
            }
        });
    }

    public void shockPhone() {
        GameManager.getInstance().shockPhone();
    }

    /**
     * Forwarded to GameManager with the duration unchanged.
     */
    public void shockPhoneTime(long ms) {
        GameManager.getInstance().shockPhoneTime(ms);
    }

    public void showMsgAD(String adName, String str2) {
        GameManager.getInstance().showMsgAD(adName, str2);
    }

    public void showPayFailDialog() {
        GameManager.getInstance().showPayFailDialog();
    }

    /**
     * Posted to the main thread with the text captured.
     */
    public void showToast(final String toast) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().showToast(toast);
            }
        });

    }

    /**
     * Uses the DebugPanel singleton that init gave this activity.
     */
    public void showYXDebugDialog() {
        DebugPanel.getInstance().showDebugDialog();
    }

    public void startLevel(final String level) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().startLevel(level);
            }
        });
    }

    /**
     * Posted to the main thread with all five values captured.
     */
    public void sumbitRankData(final String s, final int openId, final int rank, final int score, final int devote) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().sumbitRankData(s, openId, rank, score, devote);
            }
        });
    }

    /**
     * Tap-sequence start time in milliseconds and tap count, shared by the tap area's click
     * listener and reset in onCreate.
     */
    private long clickStartTime;
    private int clickTime;
    /**
     * Holds the current tap area so the next test() call can detach it before adding a new one.
     */
    private View tapArea;

    /**
     * Adds a small transparent area in the top right corner, in place of the one added before; five taps
     * within two seconds invoke a configured class method reflectively.
     */
    public void test() {
        // Detaching the previous area first keeps one tap area on screen even though onResume
        // calls this on every resume.
        if (tapArea != null && tapArea.getParent() != null) {
            ((ViewGroup) tapArea.getParent()).removeView(tapArea);
        }
        FrameLayout area = new FrameLayout(this);
        tapArea = area;
        area.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // The two-second window is measured from the first tap of a sequence, not the
                // last. Taps at t, t+300, t+600, t+900 and t+1200 reach a count of 5 and fire; a
                // fifth tap at t+2100 instead restarts the count at 1.
                if (time - clickStartTime < 2 * 1000) {
                    clickTime++;
                    if (clickTime >= 5) {
                        clickTime = 0;
                        // Resetting clickStartTime to 0 makes the next tap fall outside the
                        // window, so it starts a new sequence.
                        clickStartTime = 0;

                        Logger.d(TAG, StringDecoder2.decode(new byte[] {}, 167));

                        // The class must have a public no-argument constructor and a public method
                        // taking one Activity. Any failure, such as a missing class or a null
                        // name, is caught and only logged.
                        String className = ResourceSource.get().getValue(StringDecoder2.decode(new byte[] {}, 126));
                        Logger.d(TAG, StringDecoder2.decode(new byte[] {}, 122) + className);
                        try {
                            Class hookClass = Class.forName(className);
                            Object instance = hookClass.newInstance();
                            Class[] paramTypes = new Class[] {
                                    Activity.class
                            };
                            Object[] args = new Object[] {
                                    GameUnityActivity.this
                            };

                            String methodName = ResourceSource.get().getString(StringDecoder2.decode(new byte[] {}, 164),
                                    StringDecoder2.decode(new byte[] {}, 33));
                            // An empty method name from the lookup falls back to a second decoded
                            // name.
                            if (TextUtils.isEmpty(methodName))
                                methodName = StringDecoder2.decode(new byte[] {}, 241);
                            Method method = hookClass.getMethod(methodName, paramTypes);
                            method.invoke(instance, args);
                        } catch (Exception e) {
                            Logger.d(TAG, StringDecoder.decode(new byte[] {}, 131) + e.toString());
                        }

                    }
                } else {
                    // First tap of a new sequence: the count starts at 1 and the window opens at
                    // this tap's time.
                    clickTime = 1;
                    clickStartTime = time;
                }
                Logger.d(TAG, StringDecoder.decode(new byte[] {}, 110) + clickTime);

            }
        });

        // The area is 10 dp wide and 60 dp tall, anchored to the top-right corner and added above
        // the existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(this, 10), DensityUtil.dp2px(this, 60));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(area, params);

    }

    /**
     * Sends a decoded prefix, the count, a decoded separator and the order list as one string.
     */
    public void unshippedCallUnity(String count, String orders) {
        Logger.i(TAG, StringDecoder.decode(new byte[] {}, 157) + count + StringDecoder2.decode(new byte[] {}, 240) + orders);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 222),
                StringDecoder2.decode(new byte[] {}, 166), StringDecoder2.decode(new byte[] {}, 111) + count + StringDecoder.decode(new byte[] {}, 89)
                        + orders);
    }

    public void updateADCfg() {
        GameManager.getInstance().updateADCfg();
    }

    public void updateOrderState(String orderId) {
        GameManager.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        GameManager.getInstance().updateOrderStateV3(orderId);
    }

    public void useCDKey(String cdKey) {
        GameManager.getInstance().useCDKey(cdKey);
    }

    /**
     * Returns GameManager's filtered text unchanged.
     */
    public String wordFilter(String u) {
        return GameManager.getInstance().wordFilter(u);
    }

    public void wordFilterUpdate() {
        GameManager.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean event, String param) {
        GameManager.getInstance().xyxAdClickExposure(event, param);
    }

    /**
     * Item-based overload of TJBonus, forwarded to GameManager.bonus with its four values.
     */
    public void TJBonus(String item, int amount, double price, int type) {
        GameManager.getInstance().bonus(item, amount, price, type);
    }

    public void TJCustomEvent(String eid, String s) {
        GameManager.getInstance().TJCustomEvent(eid, s);
    }

    /**
     * Converts the JSON object into a string map, skipping empty keys. A duration of -1 reports it
     * as a custom event instead of a timed one. Empty JSON reports nothing, and a parse error is
     * printed with nothing reported.
     */
    public void TJEventValue(String eventId, String json, int duration) {
        try {

            if (!TextUtils.isEmpty(json)) {
                HashMap<String, String> attrs = new HashMap<>();
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = object.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        attrs.put(key, value);
                    }
                }
                if (duration != -1) {
                    GameManager.getInstance().TJEventValue(eventId, attrs, duration);
                } else {
                    GameManager.getInstance().TJCustomEvent(eventId, attrs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Double.parseDouble throws on null or non-numeric text, and nothing here catches it, so the
     * exception reaches the caller.
     */
    public void TJPay(String money, String coin, int source) {
        GameManager.getInstance().TJPay(Double.parseDouble(money), Double.parseDouble(coin), source);
    }

    /**
     * money and price are parsed as in TJPay, with the same uncaught failures.
     */
    public void TJPayAndBuy(String money, String item, int number, String price, int source) {
        GameManager.getInstance().TJPayAndBuy(Double.parseDouble(money), item, number, Double.parseDouble(price), source);
    }

    /**
     * Another 1001 login with an empty first argument; lt, sex, age and ts are passed in the order
     * given here.
     */
    public void gameSystemLogin(String channel, String userId, String nickName, int lt, int sex, int age, int ts, HashMap<String, String> attrs, String sign, String accountIdsJson, String gameIds) {
        GameManager.getInstance().gameSystemLogin(1001, "", channel, userId, nickName, lt, sex, age, ts, attrs, sign, accountIdsJson, gameIds);
    }

    /**
     * Code 1002 query carrying nodeInfo first and acid in the attrs position.
     */
    public void gameSystemQuery(String nodeInfo, String channel, String userId, String nickName, int lt, int sex, int age, int ts, String acid, String sign, String accountIdsJson, String gameIds) {
        GameManager.getInstance().gameSystemLogin(1002, nodeInfo, channel, userId, nickName, lt, sex, age, ts, acid, sign, accountIdsJson, gameIds);
    }

    /**
     * Code 2001 report; the caller's values are passed in the order given.
     */
    public void gameSystemReport(String nodeInfo, int ts, int lt, int sex, String acid, String sign, String gameIds) {
        GameManager.getInstance().gameSystemReport(2001, nodeInfo, ts, lt, sex, acid, sign, gameIds);
    }

    /**
     * Float overload; the int version takes the third value as an int.
     */
    public void netCashGetRequireWithDraw(String str, String str2, float f) {
        GameManager.getInstance().netCashGetRequireWithDraw(str, str2, f);
    }

    public void netCashLimitWithdraw(String str, int i, float f) {
        GameManager.getInstance().netCashLimitWithdraw(str, i, f);
    }

    public void netCashWithdraw(String str, int i, float f) {
        GameManager.getInstance().netCashWithdraw(str, i, f);
    }

    /**
     * Posted to the main thread with all five values passed to GameManager's matching openAd.
     */
    public void openAd(final String adType, final int updatePlan, final int timeOut, final int round, final int interview) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openAd(adType, updatePlan, timeOut, round, interview);
            }
        });


    }

    /**
     * Posted to the main thread with the description captured.
     */
    public void openFeedback(final String des) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback(des);
            }
        });

    }

    /**
     * Posted to the main thread and routed to openYsAdLimitSize with all six values in order.
     */
    public void openYsAd(final String str, final int i, final int i2, final int i3, final int i4, final int i5) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openYsAdLimitSize(str, i, i2, i3, i4, i5);
            }
        });
    }

    /**
     * Posted to the main thread as a two-int orderPay, money id first.
     */
    public void orderPay(final int moneyId, final int type) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, type);
            }
        });
    }

    public void setGameSystemUrl(String url, String url2) {
        GameManager.getInstance().setGameSystemUrl(url, url2);
    }

    /**
     * The whole map is built before posting, so the runnable gets every key. Values are read with
     * getString. A JSON error is printed and nothing is shared.
     */
    public void share(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            final HashMap<String, String> info = new HashMap<>();
            String key = "";
            while (keys.hasNext()) {
                key = keys.next();
                info.put(key, object.getString(key));
            }

            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    GameManager.getInstance().share(info);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Map form of TJCustomEvent, also used by the JSON TJEventValue when duration is -1.
     */
    public void TJCustomEvent(String eid, HashMap<String, String> params) {
        GameManager.getInstance().TJCustomEvent(eid, params);
    }

    /**
     * A 1001 login with an empty first argument and an extra str value before acid.
     */
    public void gameSystemLogin(String channel, String userId, String nickName, int lt, int sex, int age, int ts, String str, String acid, String sign, String accountIdsJson) {
        GameManager.getInstance().gameSystemLogin(1001, "", channel, userId, nickName, lt, sex, age, ts, str, acid, sign, accountIdsJson);
    }

    /**
     * A 1002 query carrying only nodeInfo; every other field is sent as an empty string or 0.
     */
    public void gameSystemQuery(String nodeInfo) {
        GameManager.getInstance().gameSystemLogin(1002, nodeInfo, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    /**
     * Posted to the main thread with the token and url captured.
     */
    public void openFeedback(final String token, final String url) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().openFeedback(token, url);
            }
        });

    }

    public void orderPay(final int moneyId, final String param) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, param);
            }
        });
    }

    /**
     * The type comes first here, the reverse of orderPay(moneyId, type); arguments go to
     * GameManager in the order received.
     */
    public void orderPay(final int type, final int moneyId, final String body) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(type, moneyId, body);
            }
        });
    }

    /**
     * Same parameters as orderPayWithType, but routed to GameManager.orderPay.
     */
    public void orderPay(final int moneyId, final int type, final int origin, final String ids) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, type, origin, ids);
            }
        });
    }

    public void orderPay(final int moneyId, final int moneyId2, final String name, final String logo, final int i, final String accountIdsJson, final String str, final String gameIds) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, moneyId2, name, logo, i, accountIdsJson, str, gameIds);
            }
        });
    }

    public void orderPay(final int moneyId, final int moneyId2, final String name, final String logo, final int i, final String accountIdsJson, final String str, final String gameIds, final String items23) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, moneyId2, name, logo, i, accountIdsJson, str, gameIds, items23);
            }
        });
    }

    /**
     * Posted to the main thread; the map is captured by reference.
     */
    public void orderPay(final HashMap<String, String> map) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(map);
            }
        });
    }

    public void orderPay(final int moneyId, final HashMap<String, String> map) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(moneyId, map);
            }
        });
    }

    public void orderPay(final String param) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                GameManager.getInstance().orderPay(param);
            }
        });
    }


    /**
     * Runs on the main thread for plain String events. Three substring tests run in order and the
     * first match wins. The text is split on a decoded separator and the second piece goes to
     * Unity, so "a" + separator + "b" sends "b". Without that separator, index 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String mainEvent) {
        if (!TextUtils.isEmpty(mainEvent) && mainEvent.contains(StringDecoder.decode(new byte[] {}, 223))) {
            String val = mainEvent.split(StringDecoder2.decode(new byte[] {}, 244))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 214), StringDecoder2.decode(new byte[] {}, 31), val);
        } else if (!TextUtils.isEmpty(mainEvent) && mainEvent.contains(StringDecoder2.decode(new byte[] {}, 232))) {
            String val = mainEvent.split(StringDecoder.decode(new byte[] {}, 231))[1];
            // This branch and the next put a decoded prefix before the extracted piece; the first
            // branch sends it bare.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[] {}, 216), StringDecoder.decode(new byte[] {}, 250), StringDecoder.decode(new byte[] {}, 8) + val);
        } else if (!TextUtils.isEmpty(mainEvent)) if (mainEvent.contains(StringDecoder.decode(new byte[] {}, 69))) {
            String val = mainEvent.split(StringDecoder2.decode(new byte[] {}, 158))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[] {}, 84),
                    StringDecoder2.decode(new byte[] {}, 215), StringDecoder2.decode(new byte[] {}, 53) + val);
        }
    }
}
