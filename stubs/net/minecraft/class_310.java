// Stand-in for Minecraft 1.20.1's client (intermediary name), written for this project.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public static class_310 method_1551() {
        return instance;
    }
}
