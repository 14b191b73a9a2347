// Stand-in for Icepick: finds the <Target>$$Icepick class up the target's class chain and lets it
// save or restore the @State fields.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> clazz) {
        Injector.Object<Object> injector = INJECTORS.get(clazz);
        if (injector != null) return injector;
        String name = clazz.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            injector = new Injector.Object<>();
        } else {
            try {
                injector = (Injector.Object<Object>) Class.forName(name + "$$Icepick", true, clazz.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(clazz.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name + "$$Icepick", e);
            }
        }
        INJECTORS.put(clazz, injector);
        return injector;
    }
}
