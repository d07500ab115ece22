// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EntityModel. */
public abstract class class_583<T extends class_1297> {
    /** handSwingProgress, set by the renderer before setAngles. */
    public float field_3447;

    /** setAngles */
    public abstract void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);
}
