// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** EntitySelector (@a, @e ...): the entities of the source's world that match, up to a limit. */
public class class_2300 {
    private final int limit;
    private final boolean includesNonPlayers;
    private final Predicate<class_1297> predicate;

    public class_2300(int limit, boolean includesNonPlayers, Predicate<class_1297> predicate) {
        this.limit = limit;
        this.includesNonPlayers = includesNonPlayers;
        this.predicate = predicate;
    }

    /** getEntities */
    public List<? extends class_1297> method_9816(class_2168 source) {
        // Unlike Minecraft, no permission check or sorting; the limit keeps list order.
        if (!includesNonPlayers) {
            return method_9813(source);
        }
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : source.method_9225().entities()) {
            if (found.size() < limit && !entity.method_31481() && predicate.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** getPlayers */
    public List<class_3222> method_9813(class_2168 source) {
        List<class_3222> found = new ArrayList<>();
        // Searches only this world; Minecraft may search all worlds.
        for (class_3222 player : source.method_9225().method_18456()) {
            if (found.size() < limit && predicate.test(player)) {
                found.add(player);
            }
        }
        return found;
    }
}
