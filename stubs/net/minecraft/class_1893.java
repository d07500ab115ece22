// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Enchantments: the vanilla enchantments the mod uses, registered by id. */
public class class_1893 {
    public static final class_1887 field_9107 = register("blast_protection", new class_1900(class_1887.class_1888.field_9088,
            class_1900.class_1901.field_9141, class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166));
    /**
     * The maximum level stays 1 here; Minecraft's Unbreaking goes to 3.
     */
    public static final class_1887 field_9119 = register("unbreaking", new class_1887(class_1887.class_1888.field_9090, class_1886.field_9082, class_1304.values()) {
        @Override
        public boolean method_8192(class_1799 stack) {
            return stack.method_7963() || super.method_8192(stack);
        }
    });

    private static class_1887 register(String id, class_1887 enchantment) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960(id), enchantment);
    }
}
