// Stand-in for Fabric API, written for this project.
package net.fabricmc.fabric.api.object.builder.v1.trade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.class_3852;
import net.minecraft.class_3853;

public final class TradeOfferHelper {
    private TradeOfferHelper() {
    }

    /** Lets the consumer add factories to the profession's trades at the given level (class_3853.field_17067). */
    public static void registerVillagerOffers(class_3852 profession, int level, Consumer<List<class_3853.class_1652>> factories) {
        var byLevel = class_3853.field_17067.computeIfAbsent(profession, key -> new HashMap<>());
        List<class_3853.class_1652> list = new ArrayList<>(Arrays.asList(byLevel.getOrDefault(level, new class_3853.class_1652[0])));
        factories.accept(list);
        byLevel.put(level, list.toArray(new class_3853.class_1652[0]));
    }
}
