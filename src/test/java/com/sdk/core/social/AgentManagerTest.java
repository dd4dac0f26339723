/*
 * Exercises the game activity's social calls (login, user info, logout, WeChat customer service
 * and mini programs) against the agent that AgentManager holds for type 1. Each test makes a fresh
 * Game, calls the activity, runs the main looper and reads the last message the game recorded. The
 * agent is read back by its type so the tests can check its login flag and the requests it
 * recorded.
 */
package com.sdk.core.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydavio.GameUnityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.Game;
import signin.SignInAgentStandIn;

/** The game's login, user info, logout, WeChat service and mini program calls, through the agent the app loads. */
@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    private Game game;
    private GameUnityActivity activity;

    @Before
    public void start() {
        game = new Game();
        activity = game.activity;
    }

    @After
    public void stop() throws Exception {
        game.stop();
    }

    /**
     * The cast throws ClassCastException if type 1 is served by any other agent class.
     */
    private SignInAgentStandIn agent() {
        return (SignInAgentStandIn) AgentManager.getInstance().getAgent(1);
    }

    private String lastMessage() {
        // Results are delivered through the main looper, so it is run before the game's message
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return game.messages.get(game.messages.size() - 1);
    }

    @Test
    public void loginReachesTheGameAndLogoutEndsIt() {
        activity.login(1);
        assertTrue(lastMessage().endsWith("(StringDecoder#29)"));
        assertTrue(agent().isLogined());

        activity.closeAccount();
        // The logout is completed on the main looper, so it is run before the login flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(agent().isLogined());
        activity.getUserInfo(1);
        assertTrue(lastMessage().endsWith("StringDecoder2#248)"));
    }

    @Test
    public void loginWithAnAgentTypeNobodyServesFails() {
        // No agent serves type 3, so the login ends with a failure message of its own.
        activity.login(3);
        assertTrue(lastMessage().endsWith("(StringDecoder2#239)"));
    }

    @Test
    public void loginWithUserInfoAndUserInfoCarryTheUsersId() {
        activity.loginAndGetUserInfo(1);
        String login = lastMessage();
        // The regex wants a JSON object holding only an openid of 36 hex digits and hyphens
        // (UUID-shaped), followed by the success suffix.
        assertTrue(login, login.matches(".*\\(\\{\"openid\":\"[-0-9a-f]{36}\"\\}StringDecoder2#166\\)"));

        activity.getUserInfo(1);
        // After a login with user info, both info calls repeat that exact message, the same openid
        // included.
        assertEquals(login, lastMessage());
        activity.getWeChatInfo(1);
        assertEquals(login, lastMessage());
    }

    @Test
    public void weChatServiceAndMiniProgramsGoToTheWeChatAgent() {
        activity.openWxCustomer("token-1", "https://kf.example/u");
        assertEquals("StringDecoder2#83.StringDecoder#187(StringDecoder2#57)", lastMessage());
        activity.openMiniProgram("mini-1", "pages/home");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("wxCustomer token-1 https://kf.example/u", "miniProgram mini-1 pages/home"), agent().requests);
        // Type 1 is reported as supported and type 2 is not.
        assertTrue(activity.isSupportSocialAgent(1));
        assertFalse(activity.isSupportSocialAgent(2));
    }
}
