// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FishingRodItem. */
public class class_1787 extends class_1792 {
    /**
     * Casts no bobber on use here, unlike Minecraft.
     */
    public class_1787(class_1792.class_1793 settings) {
        super(settings);
    }
}
