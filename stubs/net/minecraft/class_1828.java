// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** SplashPotionItem. */
public class class_1828 extends class_1812 {
    /**
     * Inherits drinking over 32 ticks; Minecraft's throws the potion at once.
     */
    public class_1828(class_1792.class_1793 settings) {
        super(settings);
    }
}
