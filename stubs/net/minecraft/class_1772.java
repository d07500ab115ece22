// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EnchantedBookItem: keeps its enchantments under "StoredEnchantments". */
public class class_1772 extends class_1792 {
    public class_1772(class_1792.class_1793 settings) {
        super(settings);
    }

    public static class_2499 method_7806(class_1799 stack) {
        class_2487 nbt = stack.method_7969();
        return nbt == null ? new class_2499() : nbt.method_10554("StoredEnchantments", 10);
    }

    /** Adds the enchantment, or raises the level already stored for it. */
    public static void method_7807(class_1799 stack, class_1889 entry) {
        class_2960 id = class_7923.field_41176.method_10221(entry.field_9093);
        class_2499 stored = method_7806(stack);
        for (int i = 0; i < stored.size(); i++) {
            class_2487 element = stored.method_10602(i);
            // Ids are compared as exact strings, so one stored without its namespace gets a second
            // entry; the game compares parsed identifiers.
            if (String.valueOf(id).equals(element.method_10558("id"))) {
                element.method_10575("lvl", (short) Math.max(element.method_10568("lvl"), entry.field_9094));
                return;
            }
        }
        stored.add(class_1890.method_37426(id, entry.field_9094));
        stack.method_7948().method_10566("StoredEnchantments", stored);
    }

    public static class_1799 method_7808(class_1889 entry) {
        class_1799 book = new class_1799(class_1802.field_8598);
        method_7807(book, entry);
        return book;
    }
}
