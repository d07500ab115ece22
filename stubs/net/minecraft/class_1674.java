// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FireballEntity. */
public class class_1674 extends class_3855 {
    /**
     * explosionPower is ignored here; in Minecraft the fireball explodes with that power on
     * impact.
     */
    public class_1674(class_1937 world, class_1309 owner, double dx, double dy, double dz, int explosionPower) {
        super(world, owner, dx, dy, dz, 1.0F);
    }
}
