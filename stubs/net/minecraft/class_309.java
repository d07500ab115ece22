// Stand-in for Minecraft 1.20.1's Keyboard (intermediary name), written for this project.
package net.minecraft;

/** Receives the window's key and character events (GLFW callbacks) and hands them on. */
public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey: action 1 press, 2 repeat, 0 release. A screen takes presses; otherwise key bindings do. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        class_3675.setHeld(window, key, action != 0);
        class_3675.class_306 boundKey = key == -1
                ? new class_3675.class_306(class_3675.class_307.field_1671, scancode)
                : new class_3675.class_306(class_3675.class_307.field_1668, key);
        if (action == 0) {
            // Releases never reach an open screen here; Minecraft hands them to the screen's
            // keyReleased.
            class_304.method_1416(boundKey, false);
        } else if (client.field_1755 != null) {
            client.field_1755.method_25404(key, scancode, modifiers);
        } else {
            class_304.method_1416(boundKey, true);
            if (action == 1) {
                class_304.method_1420(boundKey);
            }
        }
    }

    /** onChar: a typed character goes to the open screen. */
    public void method_1457(long window, int codePoint, int modifiers) {
        if (window != client.method_22683().method_4490() || client.field_1755 == null) {
            return;
        }
        for (char character : Character.toChars(codePoint)) {
            client.field_1755.method_25400(character, modifiers);
        }
    }
}
