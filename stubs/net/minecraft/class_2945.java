// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** DataTracker: an entity's synced values, each defined once before it is read or written. */
public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();
    private final class_1297 trackedEntity;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 trackedEntity) {
        this.trackedEntity = trackedEntity;
    }

    /** registerData: ids continue after those of the superclasses. */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> handler) {
        int id = -1;
        for (Class<?> c = entityClass; c != null; c = c.getSuperclass()) {
            if (LAST_IDS.containsKey(c)) {
                id = LAST_IDS.get(c);
                break;
            }
        }
        id++;
        if (id > 254) {
            throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        }
        LAST_IDS.put(entityClass, id);
        return new class_2940<>(id, handler);
    }

    /** startTracking */
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.method_12713())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + "!");
        }
        values.put(key.method_12713(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.method_12713())) {
            throw new NullPointerException("Unknown data item " + key + " for " + trackedEntity);
        }
        return (T) values.get(key.method_12713());
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        T old = method_12789(key);
        if (!java.util.Objects.equals(old, value)) {
            // Only the value is stored here; Minecraft also marks the entry dirty for syncing and
            // calls the entity's onTrackedDataSet.
            values.put(key.method_12713(), value);
        }
    }
}
