// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** MathHelper. */
public final class class_3532 {
    private class_3532() {
    }

    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }
}
