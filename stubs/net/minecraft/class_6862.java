// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** TagKey. The stand-in keeps the tag's members with the key (there are no data packs). */
public final class class_6862<T> {
    private final class_2960 id;
    private final Set<T> members = Collections.newSetFromMap(new IdentityHashMap<>());

    private class_6862(class_2960 id) {
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // The registry is ignored and, unlike the game, equal ids give unequal keys.
        return new class_6862<>(id);
    }

    public static <T> class_6862<T> of(String id) {
        return new class_6862<>(new class_2960(id));
    }

    @SafeVarargs
    public final void add(T... values) {
        Collections.addAll(members, values);
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
