// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** RangedWeaponItem (bows and crossbows). */
public abstract class class_1811 extends class_1792 {
    public class_1811(class_1792.class_1793 settings) {
        super(settings);
    }
}
