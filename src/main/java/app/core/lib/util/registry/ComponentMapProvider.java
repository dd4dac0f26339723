package app.core.lib.util.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated map of service type to its implementations. */
public interface ComponentMapProvider {
    HashMap<Class, SparseArray<Object>> getMap();
}
