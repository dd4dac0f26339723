package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.AppContext;
import app.core.lib.util.registry.ComponentMapProvider;
import app.core.lib.util.registry.component.ComponentType;

public final class ComponentRegistry implements ComponentMapProvider {
	private static final HashMap<Class, SparseArray<Object>> registry;

	static {
		registry = new HashMap<>();

		final SparseArray<Object> components = new SparseArray<>();
		components.put(0, new AppContext());

		registry.put(ComponentType.class, components);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getMap() {
		return registry;
	}
}
