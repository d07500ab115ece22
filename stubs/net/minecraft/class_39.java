// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** LootTables: ids of the built-in chest tables the mod extends. */
public class class_39 {
    public static final class_2960 field_683 = new class_2960("chests/stronghold_library");
    public static final class_2960 field_842 = new class_2960("chests/stronghold_corridor");
    public static final class_2960 field_800 = new class_2960("chests/stronghold_crossing");
    public static final class_2960 field_274 = new class_2960("chests/end_city_treasure");
    public static final class_2960 field_615 = new class_2960("chests/nether_bridge");
    public static final class_2960 field_24046 = new class_2960("chests/bastion_treasure");
    public static final class_2960 field_24047 = new class_2960("chests/bastion_other");
    public static final class_2960 field_24048 = new class_2960("chests/bastion_bridge");
    public static final class_2960 field_24049 = new class_2960("chests/bastion_hoglin_stable");

    /** Every built-in table id above, in order. */
    public static final List<class_2960> BUILTIN = List.of(field_683, field_842, field_800, field_274, field_615,
            field_24046, field_24047, field_24048, field_24049);
}
