// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FoodComponent. */
public class class_4174 {
    private final int hunger;
    private final float saturation;

    public class_4174(int hunger, float saturation) {
        this.hunger = hunger;
        this.saturation = saturation;
    }

    public int method_19230() {
        return hunger;
    }

    public float method_19231() {
        return saturation;
    }
}
