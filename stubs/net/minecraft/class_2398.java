// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ParticleTypes: the ones the mod spawns. */
public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = new class_2396<>("minecraft:block");
    public static final class_2400 field_11216 = new class_2400("minecraft:dragon_breath");
    public static final class_2400 field_11214 = new class_2400("minecraft:portal");
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");

    private class_2398() {
    }
}
