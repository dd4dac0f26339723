package app.core.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

	public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> class1) {
		if (Registry.getInstances().containsKey(class1)) {
			return (SingletonBase) Registry.getInstances().get(class1);
		}
		SingletonBase sb = null;
		try {
			sb = class1.newInstance();
			Registry.getInstances().put(class1, sb);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return sb;
	}

	public final static class Registry {

		public static Map getInstances() {
			return instances;
		}

		public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();
	}

}
