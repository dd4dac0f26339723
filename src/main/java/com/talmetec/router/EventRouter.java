/*
 * Fans app, activity and analytics calls out to a list of StatsProvider plug-ins found at runtime,
 * and mirrors some events to ModuleLoader as key behaviours. applicationAttachBaseContext fills
 * that list from a comma-separated setting and from class names in XML asset descriptors, keeping
 * only classes that implement StatsProvider. Every other method loops over the list in load order,
 * so any call made before loading reaches no plug-in. applicationOnCreate points ReporterHolder's
 * reporter at event, and init runs the plug-ins' init once per instance and then sends start-up
 * events.
 */
package com.talmetec.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.sdk.core.ModuleLoader;
import app.analytics.bridge.StatsProvider;
import app.core.base.SingletonBase;
import app.asset.crypt.AppInitializer;
import app.asset.crypt.AssetLoader;
import app.asset.crypt.MmkvHelper;
import app.core.sdk.config.resource.ResourceSource;
import app.codec.text.table.bytes.StringDecoder2;
import app.codec.text.impl.table.bytes.XorDecoder;

public class EventRouter extends SingletonBase {

    /**
     * Plug-ins in load order. Names from the setting are not checked against descriptor names, so
     * a class named in both places is created and added twice; descriptor names are only
     * de-duplicated among themselves.
     */
    private final List<StatsProvider> listeners = new ArrayList<>();
    /**
     * -1 means ModuleLoader has not been probed yet, 0 means the probe failed, and 1 means it is
     * available. The probe runs once per instance, on the first trackKeyBehavior call.
     */
    private int serviceState = -1;

    //App初始化完成
    private boolean initialized = false;

    private void loadListeners(Context context) {
        // Holds only the descriptor names; the contains check means each distinct name is loaded
        // once from this source.
        List<String> classNames = new ArrayList<>();
        // the plug-ins named in the settings, then those of the asset descriptors
        String named = ResourceSource.get().getValue("analytics_plugins");
        if (!TextUtils.isEmpty(named)) {
            // Entries are trimmed, so "a, b" loads "a" and "b". An empty entry such as the middle
            // one in "a,,b" fails inside loadListenerClass and is skipped.
            for (String name : named.split(",")) {
                loadListenerClass(name.trim(), context);
            }
        }
        try {
            List<String> result = AssetLoader.loadContents(context, ResourceSource.get().getValue(XorDecoder.decodeXor(new byte[]{}, 73)));
            // Returning here keeps any plug-ins already added from the setting, because those were
            // loaded before the assets were read.
            if (result == null || result.size() == 0) {
                return;
            }
            for (String xml : result) {

                // A new factory is made for each descriptor; the entity settings below apply only
                // to this parse.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // do not resolve external entities
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    // parser does not support these features
                }
                factory.setExpandEntityReferences(false);
                // getBytes uses the platform default charset to turn the descriptor text back into
                // bytes for the parser.
                Element rootNode = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
                if (rootNode != null) {
                    // Only the first element with the decoded tag name counts, and its text
                    // content is taken as the class name.
                    Element nameNode = (Element) rootNode.getElementsByTagName(XorDecoder.decodeXor(new byte[]{}, 22)).item(0);
                    if (nameNode != null && !classNames.contains(nameNode.getTextContent())) {
                        classNames.add(nameNode.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        for (String name : classNames) {
            loadListenerClass(name, context);
        }
    }

    /**
     * Loads the class through EventRouter's own class loader and needs a no-argument constructor.
     * Classes that are not StatsProvider, and any lookup or construction exception, are dropped
     * without a trace.
     */
    private void loadListenerClass(String name, Context context) {
        if (name == null)
            return;
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> baseClass = StatsProvider.class;
            Class<?> loadClass = classLoader.loadClass(name);
            if (baseClass.isAssignableFrom(loadClass)) {
                StatsProvider listener = (StatsProvider) loadClass.newInstance();
                listeners.add(listener);
            }
        } catch (Exception e) {
            //Ignore Not-found Class
        }
    }

    public static EventRouter getInstance() {
        // The cast relies on SingletonBase returning the instance it keeps for EventRouter.class.
        return (EventRouter) getInstance(EventRouter.class);
    }

    public void trackKeyBehavior(String key, HashMap<String, String> params) {
        if (serviceState == -1) {
            // The state is set to 0 before the probe, so a throwing ModuleLoader.getInstance
            // leaves it at 0 and the probe is never retried.
            serviceState = 0;
            try {
                ModuleLoader.getInstance();
                serviceState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // In state 0 key behaviours are dropped silently.
        if (serviceState == 1) {
            ModuleLoader.getInstance().keyBehaviorEvent(key, params);
        }
    }

    //region activity lifecycle
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Like most forwarding methods here, there is no try block: a throwing listener stops the
        // loop and the exception reaches the caller.
        for (StatsProvider listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (StatsProvider listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsProvider listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (StatsProvider listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (StatsProvider listener : listeners) {
            listener.onResume(activity);
        }
    }
    //endregion

    //region application lifecycle
    public void applicationAttachBaseContext(Application application, Context base) {
        // Loading happens only here, so this call must come before every other method. Calling it
        // again appends a second set of plug-ins, because the list is never cleared.
        loadListeners(application);
        for (StatsProvider listener : listeners) {
            listener.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (StatsProvider listener : listeners) {
            listener.applicationOnCreate(application);
        }
        // Set after the listeners have seen applicationOnCreate; from here on the reporter sends
        // its reports through event.
        app.asset.core.common.config.ReporterHolder.reporter = this::event;
    }
    //endregion

    //region api
    public void bonus(double eventValue, int type) {
        for (StatsProvider listener : listeners) {
            listener.bonus(eventValue, type);
        }
    }

    public void bonus(String item, int amount, double price, int type) {
        for (StatsProvider listener : listeners) {
            listener.bonus(item, amount, price, type);
        }
    }

    /**
     * 游戏内货币购买道具
     */
    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        for (StatsProvider listener : listeners) {
            listener.buy(item, itemNumber, priceInVirtualCurrency);
        }
    }

    public void crashUpload(String eventId, HashMap<String, Object> properties) {
        // Unlike the other forwarders, a listener failure is caught: later listeners are skipped,
        // but nothing is thrown to the caller.
        try {
            for (StatsProvider listener : listeners) {
                listener.crashUpload(eventId, properties);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void event(Context context, String eventId) {
        // Ids with the decoded prefix get a count-based map and go through the map overload. A
        // count above 40 is capped: 55 stores 40 plus an extra flag entry, while 12 stores 12
        // under a different key. The raw count is always added under a third key, so 55 stays 55
        // there.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder2.decode(new byte[]{}, 157))) {
            HashMap<String, String> params = new HashMap<>();
            int count = AppInitializer.getInstance().getCount();
            if (count > 40) {
                params.put(StringDecoder2.decode(new byte[]{}, 54), 40 + "");
                params.put(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 70));
            } else {
                params.put(XorDecoder.decodeXor(new byte[]{}, 95), count + "");
            }
            params.put(XorDecoder.decodeXor(new byte[]{}, 223), count + "");
            event(context, eventId, params);
        } else {
            // Other ids, including null or empty ones, go to the listeners as they are and to
            // trackKeyBehavior with no parameters.
            for (StatsProvider listener : listeners) {
                listener.event(context, eventId);
            }
            trackKeyBehavior(eventId, null);
        }
    }

    public void event(Context context, String eventId, String label) {
        // A null label falls back to the two-argument form, so listeners never receive a null
        // label.
        if (label == null) {
            event(context, eventId);
            return;
        }
        for (StatsProvider listener : listeners) {
            listener.event(context, eventId, label);
        }
        HashMap<String, String> eventIdProperty = new HashMap<>(1);
        // The label is stored under the event id itself as the key.
        eventIdProperty.put(eventId, label);
        trackKeyBehavior(eventId, eventIdProperty);
    }

    public void event(Context context, String eventId, HashMap<String, String> eventIdProperty) {
        try {
            // The HashMap copy constructor throws on a null map, and the catch below turns that
            // into a call that sends nothing. Each listener and ModuleLoader get their own copy,
            // so a change made by one is not seen by the others or by the caller.
            HashMap<String, String> eventIdPropertyClone = new HashMap<>(eventIdProperty);
            for (StatsProvider listener : listeners) {
                listener.event(context, eventId, new HashMap<>(eventIdPropertyClone));
            }

            trackKeyBehavior(eventId, new HashMap<>(eventIdPropertyClone));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> eventIdProperty, int eventValue) {
        // Gets the caller's map directly and, unlike event, sends no key behaviour.
        for (StatsProvider listener : listeners) {
            listener.eventValue(context, eventId, eventIdProperty, eventValue);
        }
    }

    public void failLevel(String level, String extend) {
        for (StatsProvider listener : listeners) {
            listener.failLevel(level, extend);
        }
        // The behaviour key is a fixed prefix followed by the level text.
        trackKeyBehavior(XorDecoder.decodeXor(new byte[]{}, 122) + level, null);
    }

    public void finishLevel(String level, String extend) {
        for (StatsProvider listener : listeners) {
            listener.finishLevel(level, extend);
        }
        trackKeyBehavior(XorDecoder.decodeXor(new byte[]{}, 188) + level, null);
    }

    public void init(Context context) {
        // The flag is set before the listeners run, so a nested init call during listener init
        // does nothing.
        if (!initialized) {
            initialized = true;
            for (StatsProvider listener : listeners) {
                listener.init(context);
            }
            // The stored int is 0 until the first init ever; it is written as 1 before the
            // first-launch event is sent, so that event fires once for as long as the storage
            // lasts.
            if (MmkvHelper.getInt(StringDecoder2.decode(new byte[]{}, 147), 0) == 0) {
                MmkvHelper.putInt(StringDecoder2.decode(new byte[]{}, 147), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 177));
            }
            // Sent on every init that gets past the flag, which is once per instance.
            event(context, StringDecoder2.decode(new byte[]{}, 215));
        }
    }

    public void limitedEvent(Context context, String eventId, HashMap<String, String> eventIdPropertyClone) {
        // A null map is replaced with a new one. Otherwise the caller's map is changed in place:
        // the Wi-Fi SSID, music volume, charging plug type and battery level are added to it.
        if (eventIdPropertyClone == null) {
            eventIdPropertyClone = new HashMap<>();
        }
        String ssid = DeviceInfo.getWifiSsid();
        eventIdPropertyClone.put(StringDecoder2.decode(new byte[]{}, 96), ssid);
        eventIdPropertyClone.put(XorDecoder.decodeXor(new byte[]{}, 59), "" + DeviceInfo.getMusicVolume());
        eventIdPropertyClone.put(XorDecoder.decodeXor(new byte[]{}, 141), "" + DeviceInfo.getChargingPlugType());
        eventIdPropertyClone.put(XorDecoder.decodeXor(new byte[]{}, 9), "" + DeviceInfo.getBatteryLevel());

        // All listeners share the same map instance, and nothing goes to trackKeyBehavior.
        for (StatsProvider listener : listeners) {
            listener.event(context, eventId, eventIdPropertyClone);
        }
    }

    public void onPageEnd(String pageName) {
        for (StatsProvider listener : listeners) {
            listener.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (StatsProvider listener : listeners) {
            listener.onPageStart(pageName);
        }
    }

    /**
     * 游戏内现金购买虚拟币
     */
    public void pay(double virtualCurrencyAmount, double realCurrencyAmount, int paymentType) {
        for (StatsProvider listener : listeners) {
            listener.pay(virtualCurrencyAmount, realCurrencyAmount, paymentType);
        }
    }

    /**
     * 游戏内现金购买道具
     */
    public void pay(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int currencyType) {
        for (StatsProvider listener : listeners) {
            listener.pay(cashAmount, item, itemNumber, priceInVirtualCurrency, currencyType);
        }
    }

    public void profileSignIn(String provider, String id) {
        for (StatsProvider listener : listeners) {
            listener.profileSignIn(provider, id);
        }
    }

    public void profileSignIn(String id) {
        for (StatsProvider listener : listeners) {
            listener.profileSignIn(id);
        }
    }

    public void profileSignOff() {
        for (StatsProvider listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> properties) {
        try {
            for (StatsProvider listener : listeners) {
                listener.realTimeUpload(eventId, properties);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (StatsProvider listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
        for (StatsProvider listener : listeners) {
            listener.setFirstLaunchEvent(context, whiteList);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (StatsProvider listener : listeners) {
            listener.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int level) {
        for (StatsProvider listener : listeners) {
            listener.setPlayerLevel(level);
        }
        // The key is a fixed prefix followed by the level number, so level 7 gives the prefix plus
        // "7".
        trackKeyBehavior(XorDecoder.decodeXor(new byte[]{}, 109) + level, null);
    }

    public void startLevel(String level) {
        for (StatsProvider listener : listeners) {
            listener.startLevel(level);
        }
        // Uses a different decoded prefix from the finish, fail and player-level keys, followed by
        // the level text.
        trackKeyBehavior(StringDecoder2.decode(new byte[]{}, 227) + level, null);
    }

    /**
     * The same map is passed to every listener without a copy.
     */
    public void trackCommonParameter(Map<String, Object> globalData) {
        for (StatsProvider listener : listeners) {
            listener.trackCommonParameter(globalData);
        }
    }

    public void trackCustomParameter(String customParameter) {
        for (StatsProvider listener : listeners) {
            listener.trackCustomParameter(customParameter);
        }
    }

    public void use(String item, int amount, double price) {
        for (StatsProvider listener : listeners) {
            listener.use(item, amount, price);
        }
    }
    //endregion
}
