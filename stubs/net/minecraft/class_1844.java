// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** PotionUtil: a potion stack's effects, kept in its "CustomPotionEffects" list (Id, Amplifier, Duration). */
public final class class_1844 {
    private static final int WATER_COLOR = 0x385DC6;

    private class_1844() {
    }

    public static List<class_1293> method_8067(class_1799 stack) {
        List<class_1293> effects = new ArrayList<>();
        class_2487 nbt = stack.method_7969();
        if (nbt != null) {
            class_2499 list = nbt.method_10554("CustomPotionEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                effects.add(new class_1293(class_1291.byId(entry.method_10558("Id")),
                        entry.method_10550("Duration"), entry.method_10571("Amplifier")));
            }
        }
        return effects;
    }

    /** The colour of the first effect, or water's colour when there is none. */
    public static int method_8064(class_1799 stack) {
        List<class_1293> effects = method_8067(stack);
        // Minecraft blends all effects' colours; here only the first counts.
        return effects.isEmpty() ? WATER_COLOR : effects.get(0).method_5579().method_5556();
    }
}
