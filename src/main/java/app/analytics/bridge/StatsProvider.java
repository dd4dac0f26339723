/*
 * Defines a set of analytics hooks as empty methods: application and activity lifecycle, custom
 * events, level progress, payments and items, sign-in, shared parameters, the GL context and
 * uploads. The class is abstract but has no abstract member, so it is only created through a
 * subclass. That subclass overrides the hooks it needs and inherits silent no-ops for the rest.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A plug-in of the analytics router (com.talmetec.router.EventRouter), named in the app's plug-in descriptors and
 * made by its no-argument constructor. Each report does nothing here: a plug-in takes the ones its service keeps.
 */
public abstract class StatsProvider {
    public void applicationAttachBaseContext(Application application) {}

    public void applicationOnCreate(Application application) {}

    public void init(Context context) {}

    public void onCreate(Activity activity) {}

    public void onResume(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onDestroy(Activity activity) {}

    /**
     * Takes an activity's result with its request and result codes and the returned Intent, which
     * Android may pass as null.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

    /**
     * The event overloads differ only in their extras: none, one label, or a map of strings;
     * eventValue adds an int measure to the map.
     */
    public void event(Context context, String eventId) {}

    public void event(Context context, String eventId, String label) {}

    public void event(Context context, String eventId, HashMap<String, String> attributes) {}

    public void eventValue(Context context, String eventId, HashMap<String, String> attributes, int value) {}

    public void startLevel(String level) {}

    public void finishLevel(String level, String extend) {}

    public void failLevel(String level, String extend) {}

    public void setPlayerLevel(int level) {}

    public void onPageStart(String pageName) {}

    public void onPageEnd(String pageName) {}

    /**
     * This pay takes virtual and real currency amounts with a payment type; the next one takes a
     * cash amount, an item, its count, its price in virtual currency and a currency type.
     */
    public void pay(double virtualCurrencyAmount, double realCurrencyAmount, int paymentType) {}

    public void pay(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int currencyType) {}

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {}

    public void use(String item, int amount, double price) {}

    /**
     * Bonuses are given either as a value with a type or as an item, amount, price and type.
     */
    public void bonus(double eventValue, int type) {}

    public void bonus(String item, int amount, double price, int type) {}

    /**
     * Sign-in comes with a provider and an ID, or with the ID alone; profileSignOff takes nothing.
     */
    public void profileSignIn(String provider, String id) {}

    public void profileSignIn(String id) {}

    public void profileSignOff() {}

    public void setAccountId(String accountId) {}

    public void trackCommonParameter(Map<String, Object> globalData) {}

    public void trackCustomParameter(String customParameter) {}

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {}

    public void setOpenGLContext(GL10 gl10) {}

    /**
     * Both uploads take an event ID with object-valued properties, unlike the string maps that
     * event takes.
     */
    public void crashUpload(String eventId, HashMap<String, Object> properties) {}

    public void realTimeUpload(String eventId, HashMap<String, Object> properties) {}
}
