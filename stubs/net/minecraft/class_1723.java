// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** PlayerScreenHandler: crafting result and grid (0-4), armour (5-8), main (9-35), hotbar (36-44), off hand (45). */
public class class_1723 extends class_1703 {
    private final class_1263 crafting;

    public class_1723(class_1661 inventory) {
        // Slot 0 is a plain stored stack here, not a result recomputed from the 2x2 grid by
        // recipes as in the game.
        crafting = new class_1263() {
            private final class_1799[] stacks = {class_1799.field_8037, class_1799.field_8037,
                    class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};

            public int method_5439() {
                return stacks.length;
            }

            public class_1799 method_5438(int slot) {
                return stacks[slot];
            }

            public void method_5447(int slot, class_1799 stack) {
                stacks[slot] = stack;
            }
        };
        method_7621(new class_1735(crafting, 0, 154, 28));
        for (int i = 1; i < 5; i++) {
            method_7621(new class_1735(crafting, i, 98 + (i - 1) % 2 * 18, 18 + (i - 1) / 2 * 18));
        }
        for (int i = 0; i < 4; i++) {
            method_7621(new class_1735(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int i = 9; i < 36; i++) {
            method_7621(new class_1735(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            method_7621(new class_1735(inventory, i, 8 + i * 18, 142));
        }
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    /** getCraftingInput */
    public class_1263 method_29281() {
        return crafting;
    }
}
