/*
 * Collects service objects from two generated registries into one static list, then drives the
 * lifecycle modules among them through the app's start and each activity's lifecycle. loadModules
 * must run first: it fills the list once and calls preInit then attachBaseContext on each
 * lifecycle module; dispatchModules and the activity hooks then walk the same modules in list
 * order.
 */
package app.modules.registry;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;

import com.seltalor.ServiceRegistry;
import com.welnofen.ComponentRegistry;

import java.util.ArrayList;
import java.util.List;

import app.core.app.util.core.lifecycle.LifecycleModule;
import app.core.lib.util.registry.ComponentMapProvider;

/** Loads the services that the generated registries list and hands the lifecycle modules the app's start. */
public class ModuleRegistry {
    private static final List<Object> modules = new ArrayList<>();

    public static synchronized void loadModules(Application application) {
        // A non-empty list means loading already ran, so repeat calls do nothing; if both
        // registries were empty, a later call scans them again.
        if (!modules.isEmpty()) {
            return;
        }
        // ComponentRegistry entries come before ServiceRegistry entries, and that order is the
        // dispatch order for every hook.
        for (ComponentMapProvider provider : new ComponentMapProvider[] {new ComponentRegistry(), new ServiceRegistry()}) {
            for (SparseArray<Object> services : provider.getMap().values()) {
                for (int i = 0; i < services.size(); i++) {
                    modules.add(services.valueAt(i));
                }
            }
        }
        for (LifecycleModule module : lifecycleModules()) {
            module.preInit();
            module.attachBaseContext(application, application.getBaseContext());
        }
    }

    public static void dispatchModules(Application application) {
        for (LifecycleModule module : lifecycleModules()) {
            module.onApplicationCreate(application);
            module.init(application);
        }
    }

    public static void onActivityCreate(Activity activity) {
        for (LifecycleModule module : lifecycleModules()) {
            module.onActivityCreate(activity);
        }
    }

    public static void onActivityResume(Activity activity) {
        for (LifecycleModule module : lifecycleModules()) {
            module.onActivityResume(activity);
        }
    }

    public static void onActivityPause(Activity activity) {
        for (LifecycleModule module : lifecycleModules()) {
            module.onActivityPause(activity);
        }
    }

    public static void onActivityDestroy(Activity activity) {
        for (LifecycleModule module : lifecycleModules()) {
            module.onActivityDestroy(activity);
        }
    }

    public static synchronized List<Object> getModules() {
        return new ArrayList<>(modules);
    }

    /**
     * Filtered into a fresh list under the class lock, so the hooks iterate a snapshot and call
     * modules without holding the lock.
     */
    private static synchronized List<LifecycleModule> lifecycleModules() {
        List<LifecycleModule> list = new ArrayList<>();
        for (Object module : modules) {
            if (module instanceof LifecycleModule) {
                list.add((LifecycleModule) module);
            }
        }
        return list;
    }
}
