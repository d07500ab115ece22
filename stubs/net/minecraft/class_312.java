// Stand-in for Minecraft 1.20.1's Mouse (intermediary name), written for this project.
package net.minecraft;

/**
 * Receives the window's mouse events (GLFW callbacks). The cursor is kept in GUI pixels; buttons
 * go to the open screen, otherwise to the key bindings of mouse buttons.
 */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;
    private int activeButton = -1;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** onMouseButton: action 1 press, 0 release. */
    public void method_1601(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        boolean pressed = action == 1;
        activeButton = pressed ? button : -1;
        if (client.field_1755 != null) {
            if (pressed) {
                client.field_1755.method_25402(x, y, button);
            } else {
                client.field_1755.method_25406(x, y, button);
            }
            return;
        }
        class_3675.class_306 key = new class_3675.class_306(class_3675.class_307.field_1672, button);
        class_304.method_1416(key, pressed);
        if (pressed) {
            class_304.method_1420(key);
        }
    }

    /** onCursorPos: moving with a button held drags on the open screen. */
    public void method_1600(long window, double x, double y) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        double deltaX = x - this.x;
        double deltaY = y - this.y;
        this.x = x;
        this.y = y;
        if (activeButton != -1 && client.field_1755 != null) {
            client.field_1755.method_25403(x, y, activeButton, deltaX, deltaY);
        }
    }

    public double method_1603() {
        return x;
    }

    public double method_1604() {
        return y;
    }
}
