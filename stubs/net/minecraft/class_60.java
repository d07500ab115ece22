// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;

/** LootManager: builds the built-in tables (empty in the stand-in), letting LootTableEvents.MODIFY add to each. */
public class class_60 {
    private final Map<class_2960, class_52> tables = new LinkedHashMap<>();

    public void load(class_3300 resources) {
        tables.clear();
        for (class_2960 id : class_39.BUILTIN) {
            class_52.class_53 builder = class_52.method_324();
            LootTableEvents.MODIFY.invoker().modifyLootTable(resources, this, id, builder, LootTableSource.VANILLA);
            tables.put(id, builder.method_338());
        }
    }

    public class_52 getTable(class_2960 id) {
        return tables.get(id);
    }
}
