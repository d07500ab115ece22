// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FlintAndSteelItem. */
public class class_1786 extends class_1792 {
    /**
     * Lights nothing on use here, unlike Minecraft.
     */
    public class_1786(class_1792.class_1793 settings) {
        super(settings);
    }
}
