// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EntityAttribute: a named attribute with its default value. */
public class class_1320 {
    private final String translationKey;
    private final double fallback;

    public class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    public double method_6169() {
        return fallback;
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
