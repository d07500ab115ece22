// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Arm. */
public enum class_1306 {
    field_6182,
    field_6183;

    /** getOpposite */
    public class_1306 method_5928() {
        return this == field_6182 ? field_6183 : field_6182;
    }
}
