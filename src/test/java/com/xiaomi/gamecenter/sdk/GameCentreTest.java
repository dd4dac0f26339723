package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.core.social.AgentManager;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;
import com.xiaomi.gamecenter.sdk.ui.login.MiLoginActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.asset.crypt.MmkvHelper;
import app.codec.text.impl.table.bytes.XorDecoder;
import gameserver.GameServerStandIn;
import host.Game;
import host.Restart;
import host.Settings;

/** The game centre client: one test for each of its jobs (init, login, pay, orders, anti-addiction, real-name, notices, float window), then its branches. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every callback result in arrival order: strings such as "init 0" or "<code> <account>" from
     * init and login, integers from pay callbacks and reward errors.
     */
    private final List<Object> heard = new ArrayList<>();
    private GameServerStandIn server;
    /**
     * Set by start or by a test that needs its own subclass; a test that calls only init leaves it
     * null and registers no service for binding.
     */
    private GameCenterServiceStandIn service;

    @Before
    public void serverUp() throws Exception {
        server = GameServerStandIn.start();
        Settings.set("gamecenter_server_url", server.url());
        settle();
    }

    @After
    public void end() throws Exception {
        server.stop();
        Restart.process();
    }

    /** Runs the main looper and the client's background work until the condition holds, ten seconds at most. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // idle runs only what is already due on the main looper; the sleep gives the client's
        // background threads time to post more work.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so running out of rounds fails the
        // test here instead of letting it go on.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until both executors stay idle for ten checks in a row, about 100 ms, because a single
     * idle check can fall between one task ending and the next being queued. Any activity resets
     * the count: idle on checks 1 to 6 and a busy pool on check 7 means ten more idle checks are
     * needed. The main executor is judged by its active count alone, the service executor by its
     * active count and its queue.
     */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppExecutors.getInstance().getExecutor();
        ThreadPoolExecutor service = (ThreadPoolExecutor) AppExecutors.getInstance().getServiceExecutor();
        // An array rather than an int, because the lambda may only capture effectively final
        // locals.
        int[] quiet = {0};
        until(() -> {
            boolean idle = pool.getActiveCount() == 0 && service.getActiveCount() == 0 && service.getQueue().isEmpty();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 10;
        });
    }

    /** The app starts again with the game centre's service there: the platform connects it and sends its init. */
    private void start() throws InterruptedException {
        service = new GameCenterServiceStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "GameCenterService"), service);
        init();
    }

    private void init() throws InterruptedException {
        // The size is taken before Init so the wait below ends on the listener's own "init <code>"
        // entry, not on anything heard earlier.
        int before = heard.size();
        // The app id "app-13" is what the reportOrder call later sends as its first argument.
        MiCommplatform.Init(app, new MiAppInfo("app-13"), new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> steps, int code) {
                heard.add("init " + code);
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
        until(() -> heard.size() > before);
        // Settles after the callback as well, since the listener may fire while the client's
        // background work for init is still running.
        settle();
    }

    private Activity game() {
        // setup takes the activity through create, start and resume, so it is a resumed screen
        // when the client is called with it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login(Activity activity) throws InterruptedException {
        // The listener records "<code> <account>", for example "-102 null" in the failure tests.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> heard.add(code + " " + account), null);
        // The wait ends on a string entry that is not an "init ..." one, so neither the init entry
        // nor an integer from another callback counts as the login answer.
        until(() -> !heard.isEmpty() && heard.get(heard.size() - 1) instanceof String
                && !((String) heard.get(heard.size() - 1)).startsWith("init"));
    }

    /** Waits for the app to start the screen, passing over the other starts, and brings it up. */
    private <T extends Activity> T screen(Class<T> type) throws InterruptedException {
        // A one-element array so the lambda can keep the match across polling rounds.
        Intent[] found = new Intent[1];
        until(() -> {
            // Each started intent is taken off the queue as it is read, so launches of other
            // screens before the wanted one are dropped and a later screen call sees only what
            // came after.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // The activity is built from the client's own intent, so its extras reach the screen as if
        // the platform had launched it.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /**
     * Throws an index error if nothing has been heard yet; every caller runs after init has added
     * its entry.
     */
    private Object last() {
        return heard.get(heard.size() - 1);
    }

    /**
     * The trailing comma keeps numbers that share a prefix apart: tracked(210) looks for
     * "num=210," and so does not match a "num=2100," line.
     */
    private static boolean tracked(int num) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DataCollect")) {
            if (item.msg.contains("num=" + num + ",")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initConnectsTheServiceAndAppliesTheServersAnswer() throws Exception {
        // The init answer carries a page link prefix and a crash notice with status 1; the
        // assertions below check the link and the screen that follows.
        server.on("gamecenter.init", args -> new JSONObject().put("code", 200).put("hyLink", "https://gc.test/page")
                .put("crashNotice", new JSONObject().put("status", 1).put("title", "Down").put("content", "Soon")));
        start();

        // These read what init left behind: the bind state, the value the service holds for this
        // package in antiDisabled, and the callback object the service was given.
        assertEquals(0, SDKConnection.getBindState());
        assertEquals(Boolean.FALSE, service.antiDisabled.get(app.getPackageName()));
        assertSame(AntiDialogController.getInstance(), service.callback);
        assertEquals("https://gc.test/page", HyUtils.linkPrefix);
        assertEquals("init 0", heard.get(0));
        assertTrue(tracked(4160));

        // Bringing up a game screen after this init leads to a ForceInterceptActivity launch, and
        // nothing is started after it.
        game();
        screen(ForceInterceptActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGamesLoginGoesThroughTheAgentToTheService() throws Exception {
        start();
        // The host Game logs in through GameCenterLoginAgent.TYPE instead of calling
        // MiCommplatform directly, and its messages list collects what reaches it.
        Game game = new Game();
        game.activity.login(GameCenterLoginAgent.TYPE);
        until(() -> !game.messages.isEmpty());
        // Only the suffix of the first message is compared.
        assertTrue(game.messages.get(0).endsWith("(StringDecoder#29)"));

        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // The uid of the logged-in account must appear in three places: MiCommplatform's account
        // info, SDKAccountUtil.accountValue and the agent's stored login result.
        assertEquals(account.getUid(), SDKAccountUtil.accountValue);
        assertEquals(account.getUid(), AgentManager.getInstance().getLoginResult(GameCenterLoginAgent.TYPE).get("uid"));
        assertTrue(tracked(2100));
        game.stop();
    }

    @Test
    public void loginFailureCodesReachTheGame() throws Exception {
        start();
        service.loginCode = -18008;
        login(game());
        settle();
        assertEquals("-102 null", last());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(MiCommplatform.IS_LOGGED_IN);

        // Registering null removes the service for binding and disconnect drops the live
        // connection, so this second login goes to MiLoginActivity instead.
        shadowOf(app).setComponentNameAndServiceForBindService(null, null);
        SDKConnection.getInstance().disconnect();
        Activity activity = game();
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> heard.add(code + " " + account), null);
        screen(MiLoginActivity.class);
        // Three entries: the init one, the first failure and this second failure.
        until(() -> heard.size() == 3);
        assertEquals("-102 null", last());
        assertTrue(tracked(2047));
    }

    @Test
    public void aLoginCutOffWithTheServiceIsAnsweredOnceItsScreenIsDestroyed() throws Exception {
        // A service whose login drops the connection and then throws, so the client's call fails
        // after the link is already gone.
        service = new GameCenterServiceStandIn() {
            @Override
            public synchronized LoginResult miLogin(int version, IBinder cb, Bundle request) {
                SDKConnection.getInstance().disconnect();
                throw new IllegalStateException("the game centre stopped");
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "GameCenterService"), service);
        init();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The screen is paused, stopped and destroyed before login is called with it; the answer
        // must still reach the listener.
        screen.pause().stop().destroy();
        login(screen.get());
        assertEquals("-102 null", last());
        assertFalse(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void theGamesOrderGoesThroughThePayAgentToTheServiceAndComesBackUnpaid() throws Exception {
        start();
        Game game = new Game();
        game.activity.login(GameCenterLoginAgent.TYPE);
        until(() -> game.messages.size() == 1);
        MmkvHelper.putString(XorDecoder.decodeXor(new byte[]{}, 201), "20");
        // The order goes through the pay agent with 1 and "gems"; the game's second message names
        // the item, and the service's last log line must end with -18003.
        game.activity.orderPay(GameCenterPayAgent.PAY_TYPE, 1, "gems");
        until(() -> game.messages.size() == 2);

        assertTrue(game.messages.get(1).endsWith("gems)"));
        assertTrue(service.logs.get(service.logs.size() - 1).endsWith("-18003"));
        assertFalse(tracked(3091));
        game.stop();
    }

    @Test
    public void withoutTheServiceThePayScreenChecksRealNameThenTheBillingAnswersUnpaid() throws Exception {
        start();
        Activity activity = game();
        login(activity);
        // Disconnecting after login makes the pay flow run without the service, through
        // PayListActivity and then MiVerifyActivity.
        SDKConnection.getInstance().disconnect();
        MiCommplatform.getInstance().miUniPay(activity, new MiBuyInfo("order-2", null, 0, 600), code -> heard.add(code));
        // Kept so the test can check that, before the server answers verifyId, this pay screen
        // finishes once the payment is answered with -18003 and 3081 is not tracked.
        PayListActivity unverified = screen(PayListActivity.class);
        screen(MiVerifyActivity.class);
        until(() -> last().equals(-18003));
        assertTrue(unverified.isFinishing());
        assertFalse(tracked(3081));

        // With verifyId answered as an adult, the second pay screen shows its list of methods
        // instead of finishing.
        server.on("gamecenter.verifyId", args -> new JSONObject().put("status", 200).put("adult", true));
        MiCommplatform.getInstance().miUniPay(activity, new MiBuyInfo("order-2", null, 0, 600), code -> heard.add(code));
        PayListActivity verified = screen(PayListActivity.class);
        screen(MiVerifyActivity.class);
        // The methods list is the second child of the root layout under the content view; the wait
        // below holds until it becomes visible.
        LinearLayout methods = (LinearLayout) ((LinearLayout) ((ViewGroup) verified.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1);
        until(() -> methods.getVisibility() == android.view.View.VISIBLE);
        methods.getChildAt(0).performClick();
        // Four entries: init, login, the first payment's -18003 and the second payment's.
        until(() -> heard.size() == 4);
        assertEquals(-18003, last());
        assertTrue(tracked(3081));
    }

    @Test
    public void ordersAreQueriedAndReported() throws Exception {
        init();
        RewardListener listener = new RewardListener() {
            @Override
            public void onSuccess(String cpOrderId, String signature, boolean hasReward) {
                heard.add(cpOrderId);
            }

            @Override
            public void onError(int status) {
                heard.add(status);
            }
        };
        MiCommplatform.getInstance().queryReward("order-3", listener);
        // heard already holds the init entry, so size 2 means the first answer came: onError with
        // -1 while the server has no queryReward handler.
        until(() -> heard.size() == 2);
        assertEquals(-1, last());

        // The handler echoes the second argument back as orderId; the answer then arrives through
        // onError with status 0, not through onSuccess.
        server.on("gamecenter.queryReward", args -> new JSONObject().put("orderId", args.get(1)));
        MiCommplatform.getInstance().queryReward("order-3", listener);
        until(() -> heard.size() == 3);
        assertEquals(0, last());
        assertTrue(tracked(2052));

        MiCommplatform.getInstance().reportOrder(new MiReportOrder("order-3", "paid"));
        settle();
        // The last recorded server call must be reportOrder with the app id from init, the order
        // id and its status.
        JSONObject report = server.calls().get(server.calls().size() - 1);
        assertEquals("gamecenter.reportOrder", report.getString("call"));
        assertEquals("[\"app-13\",\"order-3\",\"paid\"]", report.getJSONArray("args").toString());
    }

    @Test
    public void antiAddictionTimeoutAsksForAVerificationThenTheHiddenDialogStopsIt() throws Exception {
        start();
        game();
        // Gives the anti-addiction module a player, starts it for this package and marks the
        // client as touched before time is moved on.
        MiAntiSDK.setUserInfo(new UserInfo("1000000", "MI", "s"));
        MiAntiSDK.start(app.getPackageName());
        MiCommplatform.getInstance().setTouch(true);

        // Advances the main looper's virtual clock by 61 minutes, running every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        screen(MiVerifyActivity.class);
        // The wait ends when the newest MiAntiSDK log entry carries a throwable; the assertions
        // then require a Resources.NotFoundException raised inside showTimeoutDialog.
        until(() -> !ShadowLog.getLogsForTag("MiAntiSDK").isEmpty()
                && ShadowLog.getLogsForTag("MiAntiSDK").get(ShadowLog.getLogsForTag("MiAntiSDK").size() - 1).throwable != null);

        Throwable stop = ShadowLog.getLogsForTag("MiAntiSDK").get(ShadowLog.getLogsForTag("MiAntiSDK").size() - 1).throwable;
        assertEquals(Resources.NotFoundException.class, stop.getClass());
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("showTimeoutDialog")));
    }

    @Test
    public void realNameVerifyTaskSetsTheAntiAddictionPlayer() throws Exception {
        // verifyId answers status 407, not adult, with a token; the listener still hears success,
        // and the anti-addiction player takes the client's fuid and the non-adult flag.
        server.on("gamecenter.verifyId", args -> new JSONObject().put("status", 407).put("adult", false).put("token", "t"));
        start();
        Activity activity = game();
        login(activity);
        // "test" and 7 are passed as given; the flow opens MiVerifyActivity before the listener
        // hears back.
        VerifyID.verify(activity, "test", 7, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                heard.add("verified");
            }

            @Override
            public void onFailure() {
                heard.add("not verified");
            }

            @Override
            public void closeProgress() {
            }
        });
        screen(MiVerifyActivity.class);
        until(() -> last().equals("verified"));
        assertEquals(MiCommplatform.getInstance().getFuidFromService(), MiAntiSDK.getUserInfo().getUid());
        assertFalse(MiAntiSDK.getUserInfo().isAdult());
    }

    @Test
    public void faultNoticeOpensItsScreen() throws Exception {
        // Init answers plainly with code 200, and faultNotice answers code 0 with a title and HTML
        // content; the title must be the first text on the notice page.
        server.on("gamecenter.init", args -> new JSONObject().put("code", 200));
        server.on("gamecenter.faultNotice", args -> new JSONObject().put("code", 0).put("title", "Fault")
                .put("content", "<p>The game centre is down.</p>"));
        start();

        Activity screen = screen(ViewFaultNoticeActivity.class);
        LinearLayout page = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Fault", ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAFaultTheChannelNoticesShowAndAreTracked() throws Exception {
        server.on("gamecenter.init", args -> new JSONObject().put("code", 200));
        server.on("gamecenter.notice", args -> new JSONArray().put(new JSONObject().put("noticeId", "n1")
                .put("type", 1).put("title", "News").put("content", "A new season")));
        // The game screen comes up before start here, unlike the other tests, so a screen already
        // exists when init finishes.
        game();
        start();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(notice);
        // Showing the notice is tracked as 210, and clicking its positive button, once the main
        // looper has run, as 2020.
        assertTrue(tracked(210));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracked(2020));
    }

    @Test
    public void floatBallShowsHidesAndOpensItsMenu() throws Exception {
        start();
        Activity activity = game();
        login(activity);
        // Settles after login so the float ball is already attached to the game's content view.
        settle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        MiFloatView ball = MiFloatManager.mFloatView;
        assertSame(content, ball.getParent());

        // A click opens the menu as the content view's third child, its first line showing the
        // account's nickname; a second click closes it, leaving the ball alone.
        ball.performClick();
        settle();
        assertEquals(3, content.getChildCount());
        LinearLayout menu = (LinearLayout) content.getChildAt(2);
        assertEquals(MiCommplatform.getInstance().getMiAccountInfo().getNikename(),
                ((TextView) menu.getChildAt(0)).getText().toString());
        ball.performClick();
        settle();
        assertEquals(1, content.getChildCount());

        // Four idle seconds hide the ball at the left edge; a click and one more second bring it
        // back to NORMAL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);

        // The menu is opened again and its third item clicked, which removes both the menu and the
        // ball, leaving the content view empty.
        ball.performClick();
        settle();
        ((LinearLayout) content.getChildAt(2)).getChildAt(2).performClick();
        settle();
        assertEquals(0, content.getChildCount());
    }
}
