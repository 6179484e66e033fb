package platform.context;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps long-lived contexts (the Application) by class, for code that has no context of its own.
 */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    private final Map<Class<?>, Context> contexts = new HashMap<>();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public <T extends Context> void put(Class<T> clazz, T context) {
        contexts.put(clazz, context);
    }

    /**
     * Null when nothing was put under that class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Context> T get(Class<T> clazz) {
        return (T) contexts.get(clazz);
    }
}
