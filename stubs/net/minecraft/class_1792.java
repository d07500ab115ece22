// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;

/** Item: durability and food come from its settings. */
public class class_1792 implements class_1935 {
    private final int maxDamage;
    private final class_4174 food;

    public class_1792(class_1793 settings) {
        this.maxDamage = settings.maxDamage;
        this.food = settings.food;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7841() {
        return maxDamage;
    }

    public boolean method_7846() {
        return maxDamage > 0;
    }

    public boolean method_19263() {
        return food != null;
    }

    public class_1839 method_7853(class_1799 stack) {
        return method_19263() ? class_1839.field_8950 : class_1839.field_8952;
    }

    public int method_7881(class_1799 stack) {
        // Always 32 for food here; Minecraft gives snack foods 16.
        return method_19263() ? 32 : 0;
    }

    /** Called when the user stops using the item before the use time is up. */
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
    }

    /** Called when the use time is up; food is eaten (one item used up unless in creative). */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        // Eating here only uses up the item; Minecraft also restores hunger and saturation and
        // applies food effects.
        if (method_19263() && !(user instanceof class_1657 player && player.method_31549().field_7477)) {
            stack.method_7934(1);
        }
        return stack;
    }

    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) {
        return ImmutableMultimap.of();
    }

    /** Main-hand attack damage and speed modifiers of swords and tools. */
    static Multimap<class_1320, class_1322> attackModifiers(class_1304 slot, double attackDamage, double attackSpeed) {
        if (slot != class_1304.field_6173) {
            return ImmutableMultimap.of();
        }
        return ImmutableMultimap.of(
                class_5134.field_23721, new class_1322(UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), "Weapon modifier", attackDamage, class_1322.class_1323.field_6328),
                class_5134.field_23723, new class_1322(UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3"), "Weapon modifier", attackSpeed, class_1322.class_1323.field_6328));
    }

    /** Called every tick for each stack in an entity's inventory. */
    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    /** Item.Settings. */
    public static class class_1793 {
        private int maxDamage;
        private class_4174 food;

        public class_1793 method_7895(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public class_1793 method_7898(int maxDamage) {
            return this.maxDamage == 0 ? method_7895(maxDamage) : this;
        }

        public class_1793 method_19265(class_4174 food) {
            this.food = food;
            return this;
        }
    }
}
