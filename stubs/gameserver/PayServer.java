package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game server's orders, billing points, points and redeem codes (the server is not rebuilt).
 * It keeps the orders the app reports, the points the game reports and the codes redeemed, and answers each call
 * from them; the billing points are the server operator's, given with {@link #putProduct}.
 */
public final class PayServer {
    private static PayServer current;

    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final JSONObject products = new JSONObject();
    private final JSONArray points = new JSONArray();
    private final Set<String> redeemed = new HashSet<>();

    /** Registers the handlers on the server that has just started. */
    static void register(GameServerStandIn server) {
        PayServer pay = new PayServer();
        current = pay;
        server.on("reportOrder", pay::reportOrder);
        server.on("getOrderData", pay::order);
        server.on("updateOrderState", pay::ship);
        server.on("consumePayOrder", pay::ship);
        server.on("getLostOrderData", pay::unshipped);
        server.on("getUnshippedOrderList", pay::unshipped);
        server.on("getProdouctData", pay::products);
        server.on("reportIntegral", pay::reportPoints);
        server.on("getIntegralData", args -> pay.points());
        server.on("useCDKey", pay::redeem);
        server.on("getDhmInfo", pay::codeInfo);
    }

    /** The operator offers a billing point of a pay type on the server last started: its id, price in fen, name. */
    public static void putProduct(int type, int id, int price, String name) throws JSONException {
        synchronized (current) {
            JSONArray items = current.products.optJSONArray(String.valueOf(type));
            if (items == null) {
                items = new JSONArray();
                current.products.put(String.valueOf(type), items);
            }
            items.put(new JSONObject().put("id", id).put("price", price).put("name", name));
        }
    }

    private synchronized Object reportOrder(JSONArray args) throws JSONException {
        JSONObject order = args.getJSONObject(0);
        orders.put(order.getString("trade_id"), order);
        return order;
    }

    /** The order with that trade id; an empty object for one the server doesn't hold. */
    private synchronized Object order(JSONArray args) throws JSONException {
        JSONObject order = orders.get(args.getString(0));
        return order != null ? order : new JSONObject();
    }

    private synchronized Object ship(JSONArray args) throws JSONException {
        JSONObject order = orders.get(args.getString(0));
        if (order == null) {
            return new JSONObject();
        }
        return order.put("shipped", true);
    }

    /** The device's paid orders that are not shipped yet. */
    private synchronized Object unshipped(JSONArray args) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.optString("device").equals(args.getString(0)) && order.optBoolean("paid")
                    && !order.optBoolean("shipped")) {
                list.put(order);
            }
        }
        return list;
    }

    /** The billing points of the pay types asked for. */
    private synchronized Object products(JSONArray args) throws JSONException {
        JSONArray types = args.getJSONArray(0);
        JSONObject answer = new JSONObject();
        for (int i = 0; i < types.length(); i++) {
            String type = types.getString(i);
            if (products.has(type)) {
                answer.put(type, products.get(type));
            }
        }
        return answer;
    }

    private synchronized Object reportPoints(JSONArray args) throws JSONException {
        points.put(args.get(0));
        return points;
    }

    private synchronized Object points() {
        return points;
    }

    /** A code is good once. */
    private synchronized Object redeem(JSONArray args) throws JSONException {
        String code = args.getString(0);
        return new JSONObject().put("code", code).put("ok", redeemed.add(code));
    }

    private synchronized Object codeInfo(JSONArray args) throws JSONException {
        String code = args.getString(0);
        return new JSONObject().put("code", code).put("used", redeemed.contains(code));
    }
}
