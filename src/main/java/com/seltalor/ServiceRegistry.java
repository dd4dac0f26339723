package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.lifecycle.AppContext;
import app.core.base.impl.registry.StringDecoder2;
import app.core.base.impl.registry.model.HttpResponse2;

public final class ServiceRegistry implements StringDecoder2 {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AppContext());
        serviceMap.put(HttpResponse2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return serviceMap;
    }
}
