// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** SetEnchantmentsLootFunction: enchants the stack; a book becomes an enchanted book with stored enchantments. */
public class class_5642 {
    private final Map<class_1887, class_44> enchantments;

    private class_5642(Map<class_1887, class_44> enchantments) {
        this.enchantments = Map.copyOf(enchantments);
    }

    public class_1799 apply(class_1799 stack) {
        // Minecraft turns a book into a fresh one-item enchanted book, dropping its NBT; here the
        // count and a copy of the NBT are kept.
        if (stack.method_31574(class_1802.field_8529)) {
            class_1799 book = new class_1799(class_1802.field_8598, stack.method_7947());
            if (stack.method_7969() != null) {
                book.method_7980(stack.method_7969().method_10553());
            }
            stack = book;
        }
        for (Map.Entry<class_1887, class_44> entry : enchantments.entrySet()) {
            int level = Math.round(entry.getValue().value());
            if (stack.method_31574(class_1802.field_8598)) {
                class_1772.method_7807(stack, new class_1889(entry.getKey(), level));
            } else {
                stack.method_7978(entry.getKey(), level);
            }
        }
        return stack;
    }

    /** SetEnchantmentsLootFunction.Builder. */
    public static class class_6158 {
        private final Map<class_1887, class_44> enchantments = new LinkedHashMap<>();

        public class_6158 method_35539(class_1887 enchantment, class_44 level) {
            enchantments.put(enchantment, level);
            return this;
        }

        class_5642 build() {
            return new class_5642(enchantments);
        }
    }
}
