// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ProtectionEnchantment. */
public class class_1900 extends class_1887 {
    public final class_1901 field_9133;

    /**
     * The maximum level stays 1 here, where Minecraft allows 4.
     */
    public class_1900(class_1887.class_1888 rarity, class_1901 type, class_1304... slots) {
        super(rarity, class_1886.field_9068, slots);
        this.field_9133 = type;
    }

    /** ProtectionEnchantment.Type. */
    public static enum class_1901 {
        field_9141 // explosion
    }
}
