// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FoodComponent. */
public class class_4174 {
    /**
     * Both arguments ignored.
     */
    public class_4174(int hunger, float saturation) {
    }
}
