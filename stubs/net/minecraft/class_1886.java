// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EnchantmentTarget: which items an enchantment fits. */
public enum class_1886 {
    field_9068 { // armor
        @Override
        public boolean method_8177(class_1792 item) {
            return item instanceof class_1738;
        }
    },
    field_9082 { // breakable
        @Override
        public boolean method_8177(class_1792 item) {
            return item.method_7846();
        }
    };

    public abstract boolean method_8177(class_1792 item);
}
