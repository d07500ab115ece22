// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Registry: maps identifiers to entries and back. */
public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T entry);

    T method_10223(class_2960 id);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }
}
