/*
 * Forwards the tracker's payment and event calls to Umeng, while the lifecycle hooks and the two
 * simpler event overloads do nothing. The map-taking event overload first matches the event key
 * against a chain of comparisons to pick a category. It then copies the supplied values into a
 * parameter map and adds device identifiers. Finally it converts the map with
 * UmengAnalytics.toEventParams and sends one or two MobclickAgent events, named according to
 * whether a category was found.
 */
package com.jalravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.codec.codec.common.StringDecoder;
import app.codec.codec.common.TextDecoder;
import app.analytics.umeng.UmengAnalytics;
import app.asset.crypt.Logger;
import app.stats.core.TrackerBase;

public class AnalyticsEventReporter extends TrackerBase
{
    private static final String placeholderKey = null;

    @Override
    public boolean init(Context context)
    {
        Logger.log(StringDecoder.decode(new byte[] {}, 155), StringDecoder
            .decode(new byte[] {}, 185));
        // Initialization is delegated entirely; the method returns true whatever
        // UmengAnalytics.init does.
        UmengAnalytics.init(context);
        return true;
    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onCreate(Activity activity)
    {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {

    }

    @Override
    public void pay(double revenue, String productId, int num, double price, int source)
    {
        // Both pay overloads pass their arguments to UMGameAgent unchanged.
        UMGameAgent.pay(revenue, productId, num, price, source);
    }

    @Override
    public void pay(double money, double coin, int source)
    {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void event(Context context, String eventKey)
    {

    }

    @Override
    public void event(Context context, String eventKey, String eventValue)
    {

    }

    @Override
    public void event(Context context, String eventKey, HashMap<String, String> eventValues)
    {
        Logger.log(StringDecoder.decode(new byte[] {}, 185), TextDecoder.decode(
            new byte[] {}, 174) + eventKey);

        // Only the converted copy of this map is sent; this raw map is what gets logged.
        HashMap<String, Object> umengParams = new HashMap<String, Object>();

        // An empty category means no comparison below matched, which selects the final else branch
        // that sends the event under its own key.
        String category = "";

        // The comparisons call equals on eventKey, so a null key throws NullPointerException; the
        // first match wins.
        if (eventKey.equals(TextDecoder.decode(new byte[] {}, 247)))
        {
            category = TextDecoder.decode(new byte[] {}, 246);
        }
        else if (eventKey.equals(StringDecoder.decode(new byte[] {}, 9)))
        {
            category = StringDecoder.decode(new byte[] {}, 234);
        }
        else if (eventKey.equals(StringDecoder.decode(new byte[] {}, 221)))
        {
            category = TextDecoder.decode(new byte[] {}, 4);
        }
        else if (eventKey.equals(TextDecoder.decode(new byte[] {}, 234)))
        {
            category = TextDecoder.decode(new byte[] {}, 10);
        }
        else if (eventKey.equals(StringDecoder.decode(new byte[] {}, 159)))
        {
            category = TextDecoder.decode(new byte[] {}, 160);
        }
        else if (eventKey.equals(StringDecoder.decode(new byte[] {}, 215)))
        {
            category = StringDecoder.decode(new byte[] {}, 129);
        }

        // eventValues must be non-null. HashMap iteration order is unspecified, but each key is
        // put once, so the order does not change the result.
        for (String key : eventValues.keySet())
        {
            // Entries under this one key are never forwarded.
            if (StringDecoder.decode(new byte[] {}, 73).equals(key))
                continue;

            String value = eventValues.get(key);
            // numeric keys are sent as integers when they parse, otherwise as text
            if (key.contains(StringDecoder.decode(new byte[] {}, 143)) && !TextUtils.isEmpty(value))
            {
                try
                {
                    // Integer.valueOf rejects values such as "12.5" or "3000000000" (beyond int
                    // range), and the catch then keeps the raw string.
                    umengParams.put(key, Integer.valueOf(value));
                }
                catch (Exception e)
                {
                    umengParams.put(key, value);
                }
            }
            else
                umengParams.put(key, value);
        }

        // Device fields are put after the copied values, so a copied entry whose key equals one of
        // these is overwritten.
        umengParams.put(StringDecoder.decode(new byte[] {}, 17), DeviceInfo.getDeviceId());
        umengParams.put(StringDecoder.decode(new byte[] {}, 23), DeviceInfo
            .getPackageSignature());
        umengParams.put(TextDecoder.decode(new byte[] {}, 74), DeviceInfo
            .getDeviceHash());

        // Subscriber id and saved source are added only when non-empty, so a null or "" value
        // leaves the key out entirely.
        if (!TextUtils.isEmpty(DeviceInfo.getSubscriberId()))
        {
            umengParams.put(TextDecoder.decode(new byte[] {}, 56), DeviceInfo
                .getSubscriberId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getSavedSource()))
        {
            umengParams.put(StringDecoder.decode(new byte[] {}, 30), DeviceInfo.getSavedSource());
        }

        Logger.log(StringDecoder.decode(new byte[] {}, 242), TextDecoder.decode(new byte[] {}, 17)
            + eventKey + TextDecoder.decode(new byte[] {}, 120) + category
            + TextDecoder.decode(new byte[] {}, 12) + umengParams.toString());
        HashMap<String, Object> eventParams = UmengAnalytics.toEventParams(umengParams);

        if (category.length() > 0)
        {
            // For these three keys an extra event is sent first. Its name joins a prefix, another
            // eventValues entry and the category. A missing entry is concatenated as the text
            // "null".
            if (eventKey.equals(StringDecoder.decode(new byte[] {}, 197))
                || eventKey.equals(StringDecoder.decode(new byte[] {}, 17))
                || eventKey.equals(StringDecoder.decode(new byte[] {}, 107)))
            {
                MobclickAgent.onEventObject(context,
                                            TextDecoder.decode(new byte[] {}, 19)
                                                + eventValues.get(StringDecoder.decode(new byte[] {}, 107))
                                                + TextDecoder.decode(new byte[] {}, 13) + category,
                                            eventParams);
            }

            // The label may be null if absent from eventValues. It is replaced by a fixed string
            // when the category contains the given substring.
            String label = eventValues.get(TextDecoder.decode(new byte[] {}, 49));
            if (category.contains(TextDecoder.decode(new byte[] {}, 224)))
            {
                label = StringDecoder.decode(new byte[] {}, 149);
            }
            // This event is sent for every matched category, so the three keys above produce two
            // events each.
            MobclickAgent.onEventObject(context,
                                        StringDecoder.decode(new byte[] {}, 235)
                                            + eventValues.get(StringDecoder.decode(new byte[] {}, 178))
                                            + TextDecoder.decode(new byte[] {}, 21)
                                            + label + TextDecoder.decode(new byte[] {}, 43) + category, eventParams);
        }
        else
            MobclickAgent.onEventObject(context, eventKey, eventParams);
    }
}
