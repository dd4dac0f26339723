/*
 * Keeps one instance per subclass, created lazily through its no-argument constructor and cached
 * in a shared static map keyed by class.
 */
package app.core.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

	public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> type) {
		if (Registry.getInstances().containsKey(type)) {
			return (SingletonBase) Registry.getInstances().get(type);
		}
		SingletonBase instance = null;
		try {
			// If construction fails, the stack trace is printed, null is returned and nothing is
			// cached, so a later call tries again.
			instance = type.newInstance();
			Registry.getInstances().put(type, instance);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return instance;
	}

	public final static class Registry {

		public static Map getInstances() {
			return instances;
		}

		public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();
	}

}
