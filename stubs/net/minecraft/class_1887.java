// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Enchantment. */
public abstract class class_1887 {
    public final class_1886 field_9083;

    protected class_1887(class_1888 rarity, class_1886 target, class_1304[] slots) {
        // Rarity and slots are dropped here; the game's Enchantment keeps both, for its rarity and
        // for the equipment slots it checks.
        this.field_9083 = target;
    }

    public int method_8183() {
        return 1;
    }

    public int method_8182(int level) {
        return 1 + level * 10;
    }

    public int method_20742(int level) {
        return method_8182(level) + 5;
    }

    public boolean method_8192(class_1799 stack) {
        return field_9083.method_8177(stack.method_7909());
    }

    public boolean method_8193() {
        return false;
    }

    public boolean method_25949() {
        return true;
    }

    public boolean method_25950() {
        return true;
    }

    @Override
    public String toString() {
        return "Enchantment[" + class_7923.field_41176.method_10221(this) + "]";
    }

    /** Enchantment.Rarity. */
    public static enum class_1888 {
        field_9090, // uncommon
        field_9088 // rare
    }
}
