// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ServerCommandSource: where a command runs; the stand-in keeps only its world. */
public class class_2168 {
    private final class_3218 world;

    public class_2168(class_3218 world) {
        this.world = world;
    }

    public class_3218 method_9225() {
        return world;
    }
}
