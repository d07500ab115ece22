// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ModelWithArms. */
public interface class_3881 {
    /** setArmAngle: moves the stack to the arm's pose. */
    void method_2803(class_1306 arm, class_4587 matrices);
}
