/*
 * Checks that activity methods send their calls to the server addressed by settings and that each
 * reply, or each failure, reaches the game as a message. UnityPlayer.gameSide is replaced so that
 * each message text lands in the unity list, which awaitGame() counts and the tests read by index
 * in send order. Each server's calls() returns one JSON object per call taken, holding the call
 * name and its args array. server.on(name, handler) sets what the server answers for a call name.
 */
package app.core.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydavio.GameUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import gameserver.GameServerStandIn;
import host.Game;
import host.Settings;

@RunWith(RobolectricTestRunner.class)
public class GameServerCallsTest {
    /**
     * Collections.synchronizedList makes each add and each read lock the same list, since gameSide
     * adds to it while the test reads it.
     */
    private final List<String> unity = Collections.synchronizedList(new ArrayList<String>());
    private Game game;
    private GameUnityActivity activity;
    private GameServerStandIn server;

    @Before
    public void start() throws Exception {
        server = GameServerStandIn.start();
        Settings.set("server_url", server.url());
        game = new Game();
        activity = game.activity;
        // the game's side keeps the text of each message alone
        UnityPlayer.gameSide = (object, method, message) -> unity.add(message);
    }

    @After
    public void stop() throws Exception {
        game.stop();
        server.stop();
    }

    /** Runs the main looper until the game has had count messages, five seconds at most. */
    private void awaitGame(int count) throws InterruptedException {
        Game.await(() -> unity.size() >= count);
        // The count must be exact once the wait ends, so an extra message fails the test just as a
        // missing one does.
        assertEquals(count, unity.size());
    }

    /** The server took the call with these arguments, and the game got code 0, the call's name and the reply's data. */
    private void assertAnswered(String name, String args) throws Exception {
        awaitGame(1);
        JSONObject call = server.calls().get(0);
        assertEquals(name, call.getString("call"));
        assertEquals(args, call.getJSONArray("args").toString());
        String message = unity.get(0);
        // A success message starts with 0, contains the call name and ends with the same args JSON
        // the server got; for pvpLogin it ends with ["p1","t1","u1"].
        assertTrue(message, message.startsWith("0") && message.contains(name) && message.endsWith(args));
    }

    @Test
    public void accountCallsGoToTheAddressOfTheDomainTypeWithTheGameNameAndTheReplyReachesTheGame() throws Exception {
        GameServerStandIn account = GameServerStandIn.start();
        try {
            activity.setGameName("tiles");
            // setGameSystemUrl takes two addresses. Under the default domain type gameSystemLogin
            // goes to the first one (account); after setDomainType(1) gameSystemReport goes to the
            // second one (server).
            activity.setGameSystemUrl(account.url(), server.url());
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("vip", "2");
            activity.gameSystemLogin("ptid", "mi", "u1", "acid", 1, 18, 100, 2, attrs, "sign", "[]", "g7");
            awaitGame(1);
            JSONObject call = account.calls().get(0);
            assertEquals("gameSystemLogin", call.getString("call"));
            // The server sees the name from setGameName as args[0] and 1001 as args[1]; the attrs
            // map appears as the object at index 10.
            assertEquals("tiles", call.getJSONArray("args").getString(0));
            assertEquals(1001, call.getJSONArray("args").getInt(1));
            assertEquals("2", call.getJSONArray("args").getJSONObject(10).getString("vip"));
            // The reply to the game starts with the last argument, g7, followed by #, and ends
            // with # and the args array the server received.
            assertTrue(unity.get(0).startsWith("g7#") && unity.get(0).endsWith("#" + call.getJSONArray("args")));

            activity.setDomainType(1);
            activity.gameSystemReport("sn", 3, 1, 50, attrs, "sign", "g7");
            awaitGame(2);
            // The account server still holds only the login call, because the report went to
            // server instead.
            assertEquals(1, account.calls().size());
            assertEquals("gameSystemReport", server.calls().get(0).getString("call"));
        } finally {
            account.stop();
        }
    }

    @Test
    public void cashOutRepliesReachTheGame() throws Exception {
        activity.netCashWithdraw("alipay", 2, 1.5f);
        assertAnswered("netCashWithdraw", "[\"alipay\",2,1.5]");

        activity.cashMoney(1, "a", "b", 2.5f, 3);
        awaitGame(2);
        // cashMoney's message starts with its own arguments as a JSON array rather than with a
        // code.
        assertTrue(unity.get(1), unity.get(1).startsWith("[1,\"a\",\"b\",2.5,3]"));
    }

    @Test
    public void inviteRepliesReachTheGame() throws Exception {
        activity.inviteWithDraw(3, 0.5f);
        assertAnswered("inviteWithDraw", "[3,0.5]");
    }

    @Test
    public void pvpRepliesReachTheGame() throws Exception {
        activity.pvpLogin("p1", "t1", "u1");
        assertAnswered("pvpLogin", "[\"p1\",\"t1\",\"u1\"]");
    }

    @Test
    public void rankDataReachesTheServerAndItsReplyTheGame() throws Exception {
        activity.sumbitRankData("week", 7, 1, 900, 5);
        assertAnswered("sumbitRankData", "[\"week\",7,1,900,5]");
    }

    @Test
    public void theChatListReachesTheGame() throws Exception {
        activity.getChatList();
        assertAnswered("getChatList", "[]");
    }

    @Test
    public void surveyAndQuestionnaireRepliesReachTheGame() throws Exception {
        activity.openSurveyH5("onSurvey");
        awaitGame(1);
        // openSurveyH5's message starts with the callback name it was given and ends with that
        // name as the args array.
        assertTrue(unity.get(0), unity.get(0).startsWith("onSurvey") && unity.get(0).endsWith("[\"onSurvey\"]"));

        activity.openQuestionnaire("group-1");
        awaitGame(2);
        // openQuestionnaire's message is the plain text true.
        assertEquals("true", unity.get(1));

        // getSurveyResState returns the server's answer straight to the caller instead of sending
        // a message.
        server.on("getSurveyResState", args -> 2);
        assertEquals(2, activity.getSurveyResState());
    }

    @Test
    public void updateInfoReachesTheGameAndIsReturned() throws Exception {
        activity.hideUpdateWin();
        activity.getVerForNet();
        awaitGame(1);
        // With hideUpdateWin called first, getVerForNet's message is [false,true].
        assertEquals("[false,true]", unity.get(0));

        server.on("getUpdateInfo", args -> "{\"ver\":\"2.0\"}");
        server.on("isPatch", args -> true);
        assertEquals("{\"ver\":\"2.0\"}", activity.getUpdateInfo());
        assertTrue(activity.isPatch());
    }

    @Test
    public void aServerThatDoesNotAnswerGivesTheGameTheFailure() throws Exception {
        // Starting and then stopping a server leaves an address with nothing listening, so
        // netCashLogin fails with a message that starts with -1.
        GameServerStandIn gone = GameServerStandIn.start();
        String goneUrl = gone.url();
        gone.stop();
        Settings.set("server_url", goneUrl);
        activity.netCashLogin();
        awaitGame(1);
        assertTrue(unity.get(0), unity.get(0).startsWith("-1"));
        // An address that is not a URL still gives the game a message, the second one.
        Settings.set("server_url", "not an address");
        activity.netCashLogin();
        awaitGame(2);

        // The socket is bound with a backlog of 50 but never accepts, so a connection can be
        // queued while no reply ever comes, and only the timeout ends the call.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Settings.set("server_url", "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
            activity.pvpLogin("p1", "t1", "u1");
            // One millisecond short of GameServer.TIMEOUT_MS on the looper clock no failure has
            // arrived yet. The last millisecond delivers it, which shows the timeout runs on the
            // main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameServer.TIMEOUT_MS - 1));
            assertEquals(2, unity.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals(3, unity.size());
            assertTrue(unity.get(2), unity.get(2).startsWith("-1") && unity.get(2).contains("pvpLogin"));

            // getUpdateInfo blocks and returns an empty string against the silent socket; the
            // wall-clock bound allows TIMEOUT_MS plus 5000 ms of slack.
            long begun = System.currentTimeMillis();
            assertEquals("", activity.getUpdateInfo());
            assertTrue(System.currentTimeMillis() - begun < GameServer.TIMEOUT_MS + 5000);
        }
    }
}
