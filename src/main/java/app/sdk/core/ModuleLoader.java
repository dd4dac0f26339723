/*
 * Discovers tracker and application-module classes by name, from a settings value and from XML
 * descriptors in the assets, and creates them by reflection. It then fans lifecycle, event and
 * payment calls out to every tracker whose init succeeded. The Application must be supplied first.
 * applicationOnCreate reads the descriptors and loads the app classes, while init loads the
 * init-listed classes once, so init finds those only after the descriptors have been read. Map
 * events also go to the lifecycle delegate and the event router, which answer the query methods.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.asset.crypt.AssetLoader;
import app.sdk.app.common.core.Logger;
import app.asset.crypt.MmkvHelper;
import app.lib.lib.common.common.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import app.config.remote.AppSettings;
import app.core.sdk.config.resource.ResourceSource;
import app.core.base.SingletonBase;
import app.stats.core.ApplicationModule;
import app.stats.core.EventRouter;
import app.stats.core.TrackerBase;

public class ModuleLoader extends SingletonBase
{
    /**
     * Static, so shared by every instance. loadDescriptors clears and refills both lists on each
     * call.
     */
    private static final List<String> initClasses          = new ArrayList<String>();
    private static final List<String> appClasses           = new ArrayList<String>();
    /**
     * Returned by getActiveFlag only when reading the settings or stored value throws. It is set
     * through setActiveFlag.
     */
    private              int          activeFlag           = 0;
    /**
     * Holds only the trackers whose init returned true. Every lifecycle, event and pay call
     * iterates this list in load order.
     */
    private final        List<TrackerBase>    trackers             = new ArrayList<TrackerBase>();
    /**
     * Set before init does its work, so any later call returns right after logging.
     */
    private boolean      initialized          = false;

    private Application application = null;

    /**
     * Return values are ignored, so a class that fails to load is skipped silently.
     */
    private void loadInitClasses()
    {
        for (String className : initClasses)
        {
            loadClass(className);
        }
    }

    // Instantiates a tracker or an application module by its class name
    private boolean loadClass(String className)
    {
        // Returns true for a tracker even when its init fails, though only trackers that succeed
        // are kept. Modules are initialised but not kept. Any other class type, a missing class,
        // or an exception from construction or init returns false.
        if (className == null)
        {
            return false;
        }

        Logger.log(XorDecoder.decodeXor(new byte[] {}, 101), className);
        try
        {
            // Class.forName also runs the class's static initialisers, and newInstance needs an
            // accessible no-argument constructor.
            Class<?> sdkClass = Class.forName(className);
            if (TrackerBase.class.isAssignableFrom(sdkClass))
            {
                TrackerBase tracker = (TrackerBase) sdkClass.newInstance();
                if (tracker.init(application))
                {
                    trackers.add(tracker);
                }
                return true;
            }
            else if (ApplicationModule.class.isAssignableFrom(sdkClass))
            {
                ApplicationModule module = (ApplicationModule) sdkClass.newInstance();
                // Modules receive the stored application, which is null if neither application
                // entry point has run.
                module.init(this.application);

                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    // Reads the XML descriptors from the assets and collects the class names to load
    private void loadDescriptors()
    {
        // Both lists are emptied first so repeated calls do not pile up names. Without an
        // application they stay empty.
        initClasses.clear();
        appClasses.clear();

        if (application == null)
        {
            return;
        }

        // the trackers and modules named in the settings, then those of the asset descriptors
        String named = ResourceSource.get().getValue("analytics_trackers");
        if (!TextUtils.isEmpty(named))
        {
            // The settings value is split on commas as-is. Duplicates within it are kept, unlike
            // the descriptor names below, which are added only once.
            appClasses.addAll(Arrays.asList(named.split(",")));
        }

        try
        {
            String assetName = ResourceSource.get().getValue(StringDecoder.decode(new byte[] {}, 119));
            Logger.logEvent(StringDecoder.decode(new byte[] {}, 44), StringDecoder.decode(new byte[] {}, 234) + assetName);

            List<String> files = AssetLoader.loadContents(application, assetName);
            try
            {
                Logger.logInfo(XorDecoder.decodeXor(new byte[] {}, 230), StringDecoder.decode(new byte[] {}, 48) + files.size());

                for (int i = 0; i < files.size(); i++)
                {
                    String            xml     = files.get(i);
                    // A new factory is built for each file, with external entities turned off
                    // where the parser allows it.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    try
                    {
                        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    }
                    catch (ParserConfigurationException ignored)
                    {
                        // Not every parser supports these features
                    }
                    DocumentBuilder   db      = factory.newDocumentBuilder();
                    // getBytes encodes with the platform default charset.
                    InputStream       xmlStream = new ByteArrayInputStream(xml.getBytes());
                    Document          xmlDoc;
                    try
                    {
                        xmlDoc = db.parse(xmlStream);
                    }
                    catch (Exception e)
                    {
                        // a malformed descriptor is skipped; the others still load
                        e.printStackTrace();
                        continue;
                    }
                    Element           docEle  = xmlDoc.getDocumentElement();
                    if (docEle != null)
                    {
                        Element                 element;
                        NodeList                nodeElements;
                        // Only the first element with each tag is read per descriptor. Its text is
                        // added once, so a class named in two descriptors loads once.
                        nodeElements = docEle.getElementsByTagName(XorDecoder.decodeXor(new byte[] {}, 252));
                        element = (Element) nodeElements.item(0);
                        if (element != null && !initClasses.contains(element.getTextContent()))
                        {
                            initClasses.add(element.getTextContent());
                        }

                        nodeElements = docEle.getElementsByTagName(XorDecoder.decodeXor(new byte[] {}, 157));
                        element = (Element) nodeElements.item(0);
                        if (element != null && !appClasses.contains(element.getTextContent()))
                        {
                            appClasses.add(element.getTextContent());
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A failure outside parsing stops reading the remaining descriptors but keeps the
                // names already collected.
                e.printStackTrace();
            }
        }
        catch (Throwable e)
        {
            // The outer catch also covers errors from the asset lookup and loading, leaving
            // whichever names were gathered before the failure.
            e.printStackTrace();
        }
    }

    public static ModuleLoader getInstance()
    {
        return (ModuleLoader) SingletonBase.getInstance(ModuleLoader.class);
    }

    /**
     * Each lifecycle hook passes the call to every kept tracker and then to the lifecycle
     * delegate. The activity result goes to trackers only.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.onCreate(activity);
        }

        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 194), StringDecoder.decode(new byte[] {}, 237));
        ActivityLifecycleDelegate.getInstance().onCreate();
    }

    public void activityOnDestroy(Activity activity)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.onDestroy(activity);
        }

        ActivityLifecycleDelegate.getInstance().onDestroy(activity);
    }

    public void activityOnPause(Activity activity)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.onPause(activity);
        }

        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 22), StringDecoder.decode(new byte[] {}, 242));
        ActivityLifecycleDelegate.getInstance().onPause();
    }

    public void activityOnResume(Activity activity)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.onResume(activity);
        }

        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 110), XorDecoder.decodeXor(new byte[] {}, 23));
        ActivityLifecycleDelegate.getInstance().onResume();
    }

    public void applicationAttachBaseContext(Application application, Context base)
    {
        // Stores the application early, so code running before applicationOnCreate can reach it
        // through getApplication.
        this.application = application;
        Logger.logEvent(StringDecoder.decode(new byte[] {}, 113), XorDecoder.decodeXor(new byte[] {}, 194));
    }

    public void applicationOnCreate(Application application)
    {
        // Order matters here. The application must be set before loadDescriptors, which collects
        // nothing without it, and the app classes are loaded right after the descriptors are read.
        this.application = application;
        loadDescriptors();

        for (String className : appClasses)
        {
            loadClass(className);
        }
        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 226), XorDecoder.decodeXor(new byte[] {}, 43) +
                appClasses.size() + XorDecoder.decodeXor(new byte[] {}, 173) + initClasses.size());
    }

    /**
     * Unlike the map overload, this one does not log, does not guard each tracker against
     * exceptions, and does not forward to the delegate or router.
     */
    public void event(String eventName, String label)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.event(getApplication(), eventName, label);
        }
    }

    public void event(String eventName, HashMap<String, String> params)
    {
        // A null map becomes empty so that logging and copying below cannot fail on it.
        if (params == null)
        {
            params = new HashMap<String, String>();
        }

        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 181), XorDecoder.decodeXor(new byte[] {}, 208) + eventName + XorDecoder.decodeXor(new byte[] {}, 63) + params.toString());

        HashMap<String, String> event = new HashMap<String, String>();
        try
        {
            if (params.size() > 0)
            {
                event.putAll(params);
            }

            for (TrackerBase tracker : trackers)
            {
                try
                {
                    // Each tracker gets its own copy, so one tracker's changes cannot reach
                    // another, and a tracker that throws does not stop the rest.
                    tracker.event(getApplication(), eventName, new HashMap<String, String>(event));
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        // The delegate and router receive the shared copy afterwards, even if tracker dispatch
        // failed.
        keyBehaviorEvent(eventName, event);
        EventRouter.getInstance().dispatchEvent(eventName, event);
    }

    /**
     * A non-empty settings value is parsed, pushed to the delegate and returned. An empty value
     * falls back to a stored int that defaults to 0, without touching the delegate. For example,
     * "3" returns 3, while "x" throws and returns the field.
     */
    public int getActiveFlag()
    {
        String activeFlagStr;
        try
        {
            activeFlagStr = AppSettings.getInstance().getString(XorDecoder.decodeXor(new byte[] {}, 102));
            if (!TextUtils.isEmpty(activeFlagStr))
            {
                int flag;
                flag = Integer.parseInt(activeFlagStr);
                ActivityLifecycleDelegate.getInstance().setFlag(flag);
                return flag;
            }
            else
            {
                return MmkvHelper.getInt(StringDecoder.decode(new byte[] {}, 219), 0);
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();

            Logger.log(StringDecoder.decode(new byte[] {}, 152), XorDecoder.decodeXor(new byte[] {}, 80) + e);
        }
        return activeFlag;
    }

    public Application getApplication()
    {
        return application;
    }

    public void init()
    {
        // The log line runs on every call, and the guard below makes the rest run only once.
        Logger.logEvent(XorDecoder.decodeXor(new byte[] {}, 164), XorDecoder.decodeXor(new byte[] {}, 185));
        if (initialized)
        {
            return;
        }

        initialized = true;
        // Bootstrap runs before the init classes load, and the lifecycle delegate is initialised
        // last.
        Bootstrap.run();
        loadInitClasses();
        ActivityLifecycleDelegate.getInstance().init();
    }

    public boolean isQueryEventTrigger(String eventName)
    {
        return EventRouter.getInstance().isEventTrigger(eventName);
    }

    /**
     * Public, so callers can reach the delegate without dispatching to trackers or the router. A
     * null map becomes empty.
     */
    public void keyBehaviorEvent(String eventName, HashMap<String, String> params)
    {
        if (params == null)
        {
            params = new HashMap<String, String>();
        }

        Logger.logEvent(StringDecoder.decode(new byte[] {}, 56), StringDecoder.decode(new byte[] {}, 168) + eventName + StringDecoder.decode(new byte[] {}, 245) + params);
        ActivityLifecycleDelegate.getInstance().event(eventName, params);
    }

    /**
     * Both pay overloads forward their arguments unchanged to every kept tracker, with no
     * per-tracker exception handling.
     */
    public void pay(double quantity, double unitPrice, int type)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.pay(quantity, unitPrice, type);
        }
    }

    public void pay(double unitPrice, String currency, int quantity, double amount, int currencyType)
    {
        for (TrackerBase tracker : trackers)
        {
            tracker.pay(unitPrice, currency, quantity, amount, currencyType);
        }
    }

    /**
     * These query and registration methods pass straight to the event router, so their results
     * depend only on it.
     */
    public int queryAdTypeDisPlayCount(String adType)
    {
        return EventRouter.getInstance().getAdTypeDisplayCount(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType)
    {
        return EventRouter.getInstance().getAdTypeDisplayCountIgnoreOutside(adType);
    }

    public long queryEventTriggerNewTime(String eventName)
    {
        return EventRouter.getInstance().getEventTriggerNewTime(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> monitorEvents)
    {
        EventRouter.getInstance().setEventList(monitorEvents);
    }

    public void setActiveFlag(int activeFlag)
    {
        // Stored for getActiveFlag's error fallback and pushed to the delegate at once.
        this.activeFlag = activeFlag;
        ActivityLifecycleDelegate.getInstance().setFlag(this.activeFlag);
    }

    public void setAppointEventListener(EventRouter.Listener event)
    {
        EventRouter.getInstance().setListener(event);
    }
}
