// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** SimpleRegistry: a two-way map kept in registration order. */
public class class_2370<T> implements class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(String name) {
        this.name = name;
    }

    /**
     * Never frozen, so entries can be added at any time; Minecraft's registries throw on additions
     * once frozen.
     */
    void add(class_2960 id, T entry) {
        if (byId.containsKey(id) || ids.containsKey(entry)) {
            throw new IllegalStateException("Already registered in " + name + ": " + id);
        }
        byId.put(id, entry);
        ids.put(entry, id);
    }

    @Override
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    @Override
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
