// Stand-in for Minecraft 1.20.1's TextColor (intermediary name), written for this project.
package net.minecraft;

/** An RGB text colour. */
public record class_5251(int rgb) {
    /** getRgb */
    public int method_27716() {
        return rgb;
    }
}
