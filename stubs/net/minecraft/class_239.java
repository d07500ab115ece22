// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** HitResult. */
public abstract class class_239 {
    /**
     * Discards pos, which Minecraft's HitResult keeps.
     */
    protected class_239(class_243 pos) {
    }

    public abstract class_240 method_17783();

    /** HitResult.Type */
    public enum class_240 {
        field_1333,
        field_1332,
        field_1331
    }
}
