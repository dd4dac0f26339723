/*
 * Drives the game activity's pay calls from end to end under Robolectric. Each test sets the
 * player's age and, where it needs one, a product on the server started for the test. It then puts
 * a lambda in PayAgent.billing that records each order and returns a fixed result, and waits for
 * messages in game.messages and for the calls the server has logged. The helpers calls and
 * reportedOrders both read that server call log. start stores the server's URL in Settings before
 * Game is built. The tests check what reaches the game, the recharge-limit store, the lost-order
 * lists and the server.
 */
package app.pay;

import static host.Game.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.cydavio.GameUnityActivity;
import com.ex.wdxys.mi.R;
import com.payment.sdk.agent.PayAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.asset.crypt.MmkvHelper;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.common.common.util.util.StringDecoder;
import gameserver.GameServerStandIn;
import gameserver.PayServer;
import host.Game;
import host.Settings;

/** The game's orders, from the activity through the recharge limit and the pay agent back to the game. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Every order map the replaced billing lambda has received, in the order it ran, so tests
     * index it by the position of the pay call.
     */
    private final List<HashMap<String, String>> charged = new ArrayList<>();
    /**
     * The billing handler that was in place before any test replaced it, kept so stop can restore
     * the static field.
     */
    private final PayAgent.Billing billing = PayAgent.billing;
    private GameServerStandIn server;
    private Game game;
    private List<String> unity;
    private GameUnityActivity activity;

    @Before
    public void start() throws Exception {
        // The server comes up first so that its url can be put into Settings before Game is
        // constructed.
        server = GameServerStandIn.start();
        Settings.set("server_url", server.url());
        game = new Game();
        unity = game.messages;
        activity = game.activity;
    }

    @After
    public void stop() throws Exception {
        // PayAgent.billing is static, so the saved handler goes back first; otherwise later code
        // would still reach this test's lambda and its charged list.
        PayAgent.billing = billing;
        server.stop();
        game.stop();
    }

    /**
     * Eleven forms of the pay call run in turn with an adult age and PAY_FAIL billing. Each one is
     * expected to reach billing once, send one message to the game and report one unpaid order,
     * and nothing is expected in the lost-order pay list.
     */
    @Test
    public void eachOrderFormGoesThroughTheLimitAndTheAgentAndComesBackUnpaid() throws Exception {
        playerAge("20");
        billing(PayAgent.PAY_FAIL);
        // Map-form orders carry this level, and the tenth form's charged entry is expected to hold
        // it as "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("level", "3");
        Runnable[] forms = {
                () -> activity.orderPay(1),
                () -> activity.orderPay(1, 0),
                () -> activity.orderPay(1, "a"),
                () -> activity.orderPay(0, 1, "b"),
                () -> activity.orderPay(1, 0, 2, "c"),
                () -> activity.orderPayWithType(1, 0, 2, "d"),
                () -> activity.orderPay(1, 600, "gems", "icon", 0, "[]", "e", "[]"),
                () -> activity.orderPay(1, 600, "gems", "icon", 0, "[]", "f", "[]", "[]"),
                () -> activity.orderPay(map),
                () -> activity.orderPay(1, map),
                () -> activity.orderPay("1"),
        };
        for (int i = 0; i < forms.length; i++) {
            forms[i].run();
            int answered = i + 1;
            // Waiting until both the message count and the reportOrder count equal i + 1 keeps one
            // form's results from overlapping the next, so charged, unity and the reported orders
            // stay in form order. answered is a copy because the lambda needs an effectively final
            // value.
            await(() -> unity.size() == answered && calls("reportOrder") == answered);
        }

        assertEquals(forms.length, charged.size());
        // Index 4 is the fifth form, orderPay(1, 0, 2, "c"), and its last argument is expected
        // under the key body.
        assertEquals("c", charged.get(4).get("body"));
        assertEquals("3", charged.get(9).get("level"));
        assertEquals(forms.length, unity.size());
        // The third form, orderPay(1, "a"), is expected to send a message that ends with that text
        // and a closing parenthesis.
        assertTrue(unity.get(2).endsWith("a)"));
        // Every payment failed, so the lost-order pay list is expected to stay empty.
        assertEquals(0, activity.GetPayList().length);
        List<JSONObject> orders = reportedOrders();
        assertEquals(forms.length, orders.size());
        for (JSONObject order : orders) {
            assertFalse(order.getBoolean("paid"));
        }
    }

    /**
     * A 12-year-old orders a product priced 5000 and billing approves it. The order gives one
     * message and one report, raises the month's total in the recharge_limit store to exactly
     * 5000, and stays unshipped under the trade id the server received.
     */
    @Test
    public void aPaidOrderReachesTheGameAndTheLimitCountsItOnce() throws Exception {
        playerAge("12");
        product(1, 5000);
        billing(PayAgent.PAY_SUCCESS);

        activity.orderPay(1, "chest");
        await(() -> unity.size() == 1 && calls("reportOrder") == 1);

        assertEquals(1, unity.size());
        assertTrue(unity.get(0).endsWith("chest)"));
        // GameUnityActivity.java:173 keeps the lost-order lists for a success code that the code hides
        Context app = RuntimeEnvironment.getApplication();
        // The key comes from StringDecoder. Reading 5000 against a default of 0 shows the paid
        // price was added once.
        assertEquals(5000, app.getSharedPreferences("recharge_limit", Context.MODE_PRIVATE)
                .getInt(StringDecoder.decode(new byte[]{}, 97), 0));
        // getUnshippedOrderList returns JSON text. Its single entry must match the trade id of the
        // first reportOrder call.
        JSONArray unshipped = new JSONArray(activity.getUnshippedOrderList());
        assertEquals(1, unshipped.length());
        assertEquals(reportedOrders().get(0).getString("trade_id"), unshipped.getJSONObject(0).getString("trade_id"));
    }

    /**
     * At age 12 a price of 6000 is expected to be refused before billing. charged stays empty and
     * a dialog with non-empty text shows, and tapping OK closes it without sending the game
     * another message.
     */
    @Test
    public void aMinorsOrderOverTheLimitIsBlockedWithItsDialog() throws Exception {
        playerAge("12");
        product(2, 6000);
        billing(PayAgent.PAY_SUCCESS);

        activity.orderPay(2);
        await(() -> unity.size() == 1);
        // Work posted to Robolectric's paused main looper runs only when it is idled, so the
        // dialog is looked up after this.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(charged.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().isEmpty());
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());
        // The count is still one, the message received before the dialog, so dismissing it sends
        // nothing more.
        assertEquals(1, unity.size());
    }

    /**
     * After product(1, 600), the fee info, the fee item for type 0 and id 1, and the billing-point
     * check all reflect that product, while id 2 is unknown. A paid order is then fetched by trade
     * id and through the lost-order call, one message each, and marking it shipped empties the
     * unshipped list.
     */
    @Test
    public void productsOrdersAndLostOrdersComeBackFromTheServer() throws Exception {
        playerAge("20");
        product(1, 600);
        // getDefaultFeeInfo returns a JSON array whose first entry carries the price, here 600.
        assertEquals(600, new JSONArray(activity.getDefaultFeeInfo()).getJSONObject(0).getInt("price"));
        assertEquals("gems", new JSONObject(activity.getFeeItemByTypeAndId(0, 1)).getString("name"));
        assertTrue(activity.isBillingPointExist("1"));
        assertFalse(activity.isBillingPointExist("2"));
        billing(PayAgent.PAY_SUCCESS);
        activity.orderPay(1, "gems");
        await(() -> calls("reportOrder") == 1);
        String tradeId = reportedOrders().get(0).getString("trade_id");
        // Cleared so the next two awaits count only the lookup answers, first 1 and then 2.
        unity.clear();

        activity.getOrderData(tradeId);
        await(() -> unity.size() == 1);
        activity.getLostOrderData();
        await(() -> unity.size() == 2);
        // The second message, from getLostOrderData, is expected to end with the product name
        // gems.
        assertTrue(unity.get(1).endsWith("gems)"));

        activity.updateOrderState(tradeId);
        await(() -> calls("updateOrderState") == 1);
        assertEquals("[]", activity.getUnshippedOrderList());
    }

    /**
     * Points reported as JSON come back through getIntegralData. The same redeem code used twice
     * is expected to answer ok true the first time and ok false the second.
     */
    @Test
    public void pointsAndRedeemCodesComeBackFromTheServer() throws Exception {
        activity.reportIntegral("{\"points\":5}");
        await(() -> calls("reportIntegral") == 1);
        activity.getIntegralData();
        await(() -> unity.size() == 1);
        activity.useCDKey("GIFT1");
        await(() -> unity.size() == 2);
        activity.useCDKey("GIFT1");
        await(() -> unity.size() == 3);

        assertTrue(unity.get(0).contains("points"));
        assertTrue(unity.get(1).contains("\"ok\":true"));
        assertTrue(unity.get(2).contains("\"ok\":false"));
    }

    /** The player's age, as real-name verification leaves it for the recharge limit. */
    private static void playerAge(String age) {
        MmkvHelper.putString(XorDecoder.decodeXor(new byte[]{}, 201), age);
    }

    /** The server offers the billing point for the first pay agent's type, and the app loads it. */
    private void product(int id, int price) throws Exception {
        PayServer.putProduct(0, id, price, "gems");
        activity.getProdouctData();
        // The load is awaited, so callers can rely on the billing point existing once product
        // returns.
        await(() -> activity.isBillingPointExist(String.valueOf(id)));
    }

    /** The billing service behind the pay agents answers every order with this result. */
    private void billing(int result) {
        // This one static handler serves every pay agent. Each call adds the order map to charged
        // before it answers.
        PayAgent.billing = (agent, order) -> {
            charged.add(order);
            return result;
        };
    }

    /** How many calls of that name the server has taken. */
    private int calls(String name) {
        int count = 0;
        for (JSONObject call : server.calls()) {
            // optString gives an empty string for a logged call without a name, so such entries
            // are skipped instead of throwing.
            if (call.optString("call").equals(name)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the first argument of each reportOrder call, in the order the server took them.
     * getString throws on a logged call without a name.
     */
    private List<JSONObject> reportedOrders() throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject call : server.calls()) {
            if (call.getString("call").equals("reportOrder")) {
                orders.add(call.getJSONArray("args").getJSONObject(0));
            }
        }
        return orders;
    }
}
