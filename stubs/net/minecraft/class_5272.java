// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ModelPredicateProviderRegistry: per item, the named predicates its model overrides read. */
public final class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> ITEM_SPECIFIC = new HashMap<>();

    private class_5272() {
    }

    /** register */
    public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
        ITEM_SPECIFIC.computeIfAbsent(item, ignored -> new HashMap<>()).put(id, provider);
    }

    /** get: the item's predicate of that name, or null. */
    public static class_6395 method_27877(class_1792 item, class_2960 id) {
        // No global predicate fallback here, unlike Minecraft.
        return ITEM_SPECIFIC.getOrDefault(item, Map.of()).get(id);
    }
}
