// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ArmorItem. */
public class class_1738 extends class_1792 {
    private final class_1741 material;
    private final class_8051 type;

    /**
     * Unlike the game's ArmorItem, no protection or toughness attribute modifiers are given for
     * its slot.
     */
    public class_1738(class_1741 material, class_8051 type, class_1792.class_1793 settings) {
        super(settings.method_7898(material.method_48402(type)));
        this.material = material;
        this.type = type;
    }

    public class_1741 method_7686() {
        return material;
    }

    public class_8051 method_48398() {
        return type;
    }

    /** ArmorItem.Type. */
    public static enum class_8051 {
        field_41934("helmet", 11),
        field_41935("chestplate", 16),
        field_41936("leggings", 15),
        field_41937("boots", 13);

        private final String name;
        final int baseDurability;

        class_8051(String name, int baseDurability) {
            this.name = name;
            this.baseDurability = baseDurability;
        }

        public String method_48400() {
            return name;
        }
    }
}
