// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.UUID;

/** EntityAttributeModifier: adds to, or multiplies, an attribute's value. */
public class class_1322 {
    private final double value;
    private final class_1323 operation;

    public class_1322(UUID id, String name, double value, class_1323 operation) {
        // Id and name are ignored, unlike Minecraft.
        this.value = value;
        this.operation = operation;
    }

    public double method_6186() {
        return value;
    }

    public class_1323 method_6182() {
        return operation;
    }

    /** Operation: ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL. */
    public enum class_1323 {
        field_6328,
        field_6330,
        field_6331
    }
}
