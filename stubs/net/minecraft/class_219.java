// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.random.RandomGenerator;

/** RandomChanceLootCondition: passes with the given chance. */
public class class_219 {
    private final float chance;

    private class_219(float chance) {
        this.chance = chance;
    }

    public static class_219 method_932(float chance) {
        return new class_219(chance);
    }

    public boolean test(RandomGenerator random) {
        return random.nextFloat() < chance;
    }
}
