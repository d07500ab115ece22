// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Transformation: one display transform of an item model (rotation in degrees, translation in blocks). */
public class class_804 {
    public static final class_804 field_4284 = new class_804(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));
    public final Vector3f field_4287;
    public final Vector3f field_4286;
    public final Vector3f field_4285;

    public class_804(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.field_4287 = rotation;
        this.field_4286 = translation;
        this.field_4285 = scale;
    }

    /** apply: translate, rotate, scale; a left hand mirrors X translation and Y/Z rotation. */
    public void method_23075(boolean leftHanded, class_4587 matrices) {
        if (this == field_4284) {
            return;
        }
        float side = leftHanded ? -1.0F : 1.0F;
        matrices.method_46416(side * field_4286.x(), field_4286.y(), field_4286.z());
        matrices.method_22907(new Quaternionf().rotationXYZ((float) Math.toRadians(field_4287.x()),
                (float) Math.toRadians(side * field_4287.y()), (float) Math.toRadians(side * field_4287.z())));
        matrices.method_22905(field_4285.x(), field_4285.y(), field_4285.z());
    }
}
