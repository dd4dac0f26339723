/*
 * Supplies a static map from a service type to its implementations keyed by int; TaskService gets
 * one TaskServiceImpl at key 0, built at class load, and getMap returns that same mutable map.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.lib.util.registry.ComponentMapProvider;
import app.core.base.common.service.task.TaskService;
import app.task.impl.TaskServiceImpl;

public final class ComponentRegistry implements ComponentMapProvider {
	private static final HashMap<Class, SparseArray<Object>> registry;

	static {
		registry = new HashMap<>();

		final SparseArray<Object> components = new SparseArray<>();
		components.put(0, new TaskServiceImpl());

		registry.put(TaskService.class, components);
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getMap() {
		return registry;
	}
}
