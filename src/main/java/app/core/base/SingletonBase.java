package app.core.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

	public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> class1) {
		if (ConflictNode.getInstances().containsKey(class1)) {
			return (SingletonBase) ConflictNode.getInstances().get(class1);
		}
		SingletonBase sb = null;
		try {
			sb = class1.newInstance();
			ConflictNode.getInstances().put(class1, sb);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return sb;
	}

	public final static class ConflictNode {

		public static Map getInstances() {
			return instances;
		}

		public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<>();
	}

}
