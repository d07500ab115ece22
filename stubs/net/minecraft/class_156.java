// Stand-in for Minecraft 1.20.1's Util (intermediary name), written for this project.
package net.minecraft;

public final class class_156 {
    private class_156() {
    }

    /** getMeasuringTimeMs: a monotonic clock in milliseconds. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
