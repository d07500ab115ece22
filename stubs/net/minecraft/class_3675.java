// Stand-in for Minecraft 1.20.1's InputUtil (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Keys, and the key state of each window (what GLFW would report, fed by the keyboard). */
public final class class_3675 {
    public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);
    private static final Map<Long, Set<Integer>> HELD_KEYS = new HashMap<>();

    private class_3675() {
    }

    /** isKeyPressed: whether the key code is held down in the window. */
    public static boolean method_15987(long window, int keyCode) {
        // Reads only keys fed to setHeld; Minecraft asks GLFW, so unfed windows report nothing
        // held.
        return HELD_KEYS.getOrDefault(window, Set.of()).contains(keyCode);
    }

    /** Records a key going down or up in a window (the keyboard's part of GLFW). */
    static void setHeld(long window, int keyCode, boolean held) {
        Set<Integer> keys = HELD_KEYS.computeIfAbsent(window, w -> new HashSet<>());
        if (held) {
            keys.add(keyCode);
        } else {
            keys.remove(keyCode);
        }
    }

    public static final class class_306 {
        private final class_307 type;
        private final int code;

        public class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        public class_307 method_1442() {
            return type;
        }

        public int method_1444() {
            return code;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 key && key.type == type && key.code == code;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, code);
        }

        @Override
        public String toString() {
            return type + "." + code;
        }
    }

    /** KEYSYM, SCANCODE, MOUSE. */
    public enum class_307 {
        field_1668, field_1671, field_1672
    }
}
