// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

/** PlayerInventory: main 0-35 (hotbar 0-8), armour 36-39 (feet to head), off hand 40. */
public class class_1661 implements class_1263 {
    public final List<class_1799> field_7547 = empty(36);
    public final List<class_1799> field_7548 = empty(4);
    public final List<class_1799> field_7544 = empty(1);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private static List<class_1799> empty(int size) {
        class_1799[] stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
        return Arrays.asList(stacks);
    }

    private List<class_1799> list(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private static int offset(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int method_5439() {
        return 41;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return list(slot).get(offset(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        list(slot).set(offset(slot), stack);
    }

    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    /** updateItems: every stack gets its inventory tick. */
    public void method_7381() {
        for (List<class_1799> list : List.of(field_7547, field_7548, field_7544)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).method_7960()) {
                    list.get(i).method_7917(field_7546.method_37908(), field_7546, i, list == field_7547 && i == field_7545);
                }
            }
        }
    }

    /** remove (the clear command): takes up to maxCount matching items (all when negative, none when 0) from
     * this inventory and the crafting grid; returns how many matched. */
    public int method_29280(java.util.function.Predicate<class_1799> predicate, int maxCount, class_1263 craftingContainer) {
        // Minecraft also removes matching items from the cursor stack of the open screen, but this
        // stub checks only the two inventories.
        int found = 0;
        for (class_1263 inventory : List.of(this, craftingContainer)) {
            for (int i = 0; i < inventory.method_5439(); i++) {
                class_1799 stack = inventory.method_5438(i);
                if (stack.method_7960() || !predicate.test(stack)) {
                    continue;
                }
                int taken = maxCount < 0 ? stack.method_7947() : Math.min(maxCount - found, stack.method_7947());
                found += maxCount == 0 ? stack.method_7947() : taken;
                if (maxCount != 0 && taken > 0) {
                    stack.method_7934(taken);
                    if (stack.method_7960()) {
                        inventory.method_5447(i, class_1799.field_8037);
                    }
                }
            }
        }
        return found;
    }

    /** clone: copies every slot and the selected slot of another inventory. */
    public void method_7377(class_1661 other) {
        for (int i = 0; i < method_5439(); i++) {
            method_5447(i, other.method_5438(i));
        }
        field_7545 = other.field_7545;
    }

    public class_2487 writeTo(class_2487 nbt) {
        for (int i = 0; i < method_5439(); i++) {
            if (!method_5438(i).method_7960()) {
                nbt.method_10566(Integer.toString(i), method_5438(i).method_7953(new class_2487()));
            }
        }
        return nbt;
    }

    public void readFrom(class_2487 nbt) {
        for (int i = 0; i < method_5439(); i++) {
            String key = Integer.toString(i);
            method_5447(i, nbt.method_10545(key) ? class_1799.method_7915(nbt.method_10562(key)) : class_1799.field_8037);
        }
    }
}
