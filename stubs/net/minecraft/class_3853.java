// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** TradeOffers: the trade factories of each profession, by villager level (1..5). */
public class class_3853 {
    /**
     * Empty; Minecraft fills vanilla trades.
     */
    public static final Map<class_3852, Map<Integer, class_1652[]>> field_17067 = new HashMap<>();

    /** TradeOffers.Factory: makes an offer for a trader, or null for none. */
    @FunctionalInterface
    public static interface class_1652 {
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }
}
