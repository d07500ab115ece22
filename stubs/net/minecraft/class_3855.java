// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** AbstractFireballEntity. */
public abstract class class_3855 extends class_1668 {
    protected class_3855(class_1937 world, class_1309 owner, double dx, double dy, double dz, float size) {
        super(world, owner, dx, dy, dz, size);
    }
}
