// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** MatrixStack: a stack of position and normal matrices (JOML), so a pose can be read back. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.add(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** scale; the normal matrix takes the inverse scale, as for any non-uniform scale. */
    public void method_22905(float x, float y, float z) {
        class_4665 entry = stack.getLast();
        entry.position.scale(x, y, z);
        // Minecraft keeps the normal matrix for a uniform positive scale and normalises the
        // inverse scale; this stub does neither.
        entry.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
    }

    /** multiply */
    public void method_22907(Quaternionf rotation) {
        class_4665 entry = stack.getLast();
        entry.position.rotate(rotation);
        entry.normal.rotate(rotation);
    }

    /** multiplyPositionMatrix */
    public void method_34425(Matrix4f matrix) {
        stack.getLast().position.mul(matrix);
    }

    /** push */
    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.add(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** pop */
    public void method_22909() {
        stack.removeLast();
    }

    /** peek */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** Entry */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        public Matrix4f method_23761() {
            return position;
        }

        public Matrix3f method_23762() {
            return normal;
        }
    }
}
