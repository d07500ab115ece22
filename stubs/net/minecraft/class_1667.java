// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ArrowEntity. */
public class class_1667 extends class_1665 {
    /**
     * Tipped-arrow potion effects are not handled here, unlike Minecraft's arrow.
     */
    public class_1667(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }
}
