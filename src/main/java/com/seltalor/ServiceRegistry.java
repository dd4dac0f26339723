/*
 * Supplies a fixed map of component instances keyed by class, through ComponentMapProvider; the
 * map is filled once when the class loads, and getMap hands back that same shared map on every
 * call.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.stats.core.ServiceLifecycleImpl;
import app.core.lib.util.registry.ComponentMapProvider;
import app.core.app.util.core.lifecycle.LifecycleModule;

public final class ServiceRegistry implements ComponentMapProvider {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        // Each value maps an int slot to an instance; here one ServiceLifecycleImpl sits at slot 0
        // under the LifecycleModule key.
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new ServiceLifecycleImpl());
        serviceMap.put(LifecycleModule.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return serviceMap;
    }
}
