// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EnchantmentHelper: reads levels from a stack's "Enchantments" list ({id, lvl} compounds). */
public class class_1890 {
    public static class_2487 method_37426(class_2960 id, int level) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(id));
        nbt.method_10575("lvl", (short) level);
        return nbt;
    }

    public static int method_8225(class_1887 enchantment, class_1799 stack) {
        if (stack.method_7960()) {
            return 0;
        }
        class_2960 id = class_7923.field_41176.method_10221(enchantment);
        class_2499 list = stack.method_7921();
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            // Compares the id text as stored, where Minecraft first parses it into an identifier.
            if (id != null && id.toString().equals(entry.method_10558("id"))) {
                return Math.max(0, Math.min(255, entry.method_10550("lvl")));
            }
        }
        return 0;
    }
}
