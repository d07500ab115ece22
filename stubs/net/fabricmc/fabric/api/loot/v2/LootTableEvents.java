// Stand-in for Fabric API, written for this project.
package net.fabricmc.fabric.api.loot.v2;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_52;
import net.minecraft.class_60;

/**
 * Only MODIFY exists here; Fabric API also has REPLACE.
 */
public final class LootTableEvents {
    /** Called by class_60 for each table as it loads, so listeners can add pools. */
    public static final Event<Modify> MODIFY = Event.create(Modify.class, listeners -> (resources, manager, id, builder, source) -> {
        for (Modify listener : listeners) {
            listener.modifyLootTable(resources, manager, id, builder, source);
        }
    });

    private LootTableEvents() {
    }

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(class_3300 resourceManager, class_60 lootManager, class_2960 id, class_52.class_53 tableBuilder, LootTableSource source);
    }
}
