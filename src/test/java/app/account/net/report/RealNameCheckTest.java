/*
 * Checks registration, the ID number check and the certification calls against a server from
 * GameServerStandIn.start(), whose address goes into the server_url setting before each Game is
 * built. The server records every call it takes as JSON holding the call name and its args array.
 * Answers from register come back through a callback, and answers from certification and
 * getAccountLevel come back as messages in game.messages.
 */
package app.account.net.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydavio.GameUnityActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServerStandIn;
import host.Game;
import host.Settings;

/** The registration's server call, the ID number check and the real-name answers the game asks for. */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest {
    private Game game;
    private GameUnityActivity activity;
    private GameServerStandIn server;

    @Before
    public void start() throws Exception {
        server = GameServerStandIn.start();
        Settings.set("server_url", server.url());
        game = new Game();
        activity = game.activity;
    }

    @After
    public void stop() throws Exception {
        server.stop();
        game.stop();
    }

    @Test
    public void registrationGoesToTheServerAndFailsWithoutOne() throws Exception {
        List<String> answers = new ArrayList<>();
        // Each answer is stored as the result and the code joined by a space, so one callback
        // gives one entry such as "0 0".
        ApiManager.RegisterCallback keep = (result, message, code) -> answers.add(result + " " + code);
        ApiManager.getInstance().register("player1", "secret", "1234", "11010519491231002X", keep);
        Game.await(() -> !answers.isEmpty());
        assertEquals(List.of("0 0"), answers);
        JSONObject call = server.calls().get(0);
        assertEquals("register", call.getString("call"));
        // The server receives the four arguments in call order as one JSON array.
        assertEquals("[\"player1\",\"secret\",\"1234\",\"11010519491231002X\"]", call.getJSONArray("args").toString());

        answers.clear();
        // With server_url cleared, the same call answers result 1 and code -1.
        Settings.set("server_url", null);
        ApiManager.getInstance().register("player1", "secret", "1234", "11010519491231002X", keep);
        Game.await(() -> !answers.isEmpty());
        assertEquals(List.of("1 -1"), answers);
    }

    @Test
    public void idNumbersStopAtTheHiddenFormatAndAFailingCheckIsNoPass() {
        // checkIdNumber returns a string both for the 18-character input and for the 10-character
        // one, and the test pins those exact strings.
        assertEquals("XorDecoder#88", IdCardValidator.checkIdNumber("11010519491231002X"));
        assertEquals("XorDecoder#225", IdCardValidator.checkIdNumber("1101051949"));
        // identityCardVerification answers false for each of these inputs, null included.
        assertFalse(activity.identityCardVerification("11010519491231002X"));
        assertFalse(activity.identityCardVerification("1101051949"));
        assertFalse(activity.identityCardVerification(null));
    }

    @Test
    public void certificationAndAccountLevelReachTheGame() throws Exception {
        activity.certification("Zhang San", "11010519491231002X");
        List<String> unity = game.messages;
        Game.await(() -> !unity.isEmpty());
        // The first message to the game is JSON that carries code 0 and the call name
        // certification.
        assertTrue(unity.get(0), unity.get(0).contains("{\"code\":0,\"call\":\"certification\","));

        assertEquals(0, activity.authState());
        // getAccountLevel's message is already in the list when the call returns, with no wait, as
        // the second entry.
        activity.getAccountLevel();
        assertEquals("StringDecoder2#3.StringDecoder2#96(0)", unity.get(1));
    }
}
