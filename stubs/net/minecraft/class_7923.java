// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Registries: the game's static registries. */
public final class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>("sound_event");
    public static final class_2378<class_1887> field_41176 = new class_2370<>("enchantment");
    public static final class_2378<class_1792> field_41178 = new class_2370<>("item");

    private class_7923() {
    }
}
