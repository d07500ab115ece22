// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A named binding to a key: held state and a count of presses not yet taken. */
public class class_304 {
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();
    private final String translationKey;
    private final class_3675.class_306 defaultKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.defaultKey = new class_3675.class_306(type, code);
        this.boundKey = defaultKey;
        this.category = category;
        // Minecraft's constructor maps every binding, unbound ones too.
        if (!boundKey.equals(class_3675.field_16237)) {
            BY_KEY.put(boundKey, this);
        }
    }

    /** setKeyPressed: the binding on this key is held or let go. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.pressed = pressed;
        }
    }

    /** onKeyPressed: counts one press for the binding on this key. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = BY_KEY.get(key);
        if (binding != null) {
            binding.timesPressed++;
        }
    }

    /** setBoundKey. */
    public void method_1422(class_3675.class_306 key) {
        // This updates the key map at once; Minecraft's setBoundKey only sets the field until
        // updateKeysByCode runs.
        BY_KEY.remove(boundKey, this);
        boundKey = key;
        if (!key.equals(class_3675.field_16237)) {
            BY_KEY.put(key, this);
        }
    }

    /** Bound key (what Fabric's KeyBindingHelper.getBoundKeyOf reads). */
    public class_3675.class_306 boundKey() {
        return boundKey;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** wasPressed: takes one queued press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** matchesKey: a keyboard key event for the bound key. */
    public boolean method_1417(int keyCode, int scanCode) {
        if (keyCode == class_3675.field_16237.method_1444()) {
            return boundKey.method_1442() == class_3675.class_307.field_1671 && boundKey.method_1444() == scanCode;
        }
        return boundKey.method_1442() == class_3675.class_307.field_1668 && boundKey.method_1444() == keyCode;
    }

    public String method_1431() {
        return translationKey;
    }

    public String method_1423() {
        return category;
    }

    public class_3675.class_306 method_1429() {
        return defaultKey;
    }

    /** isUnbound. */
    public boolean method_1415() {
        return boundKey.equals(class_3675.field_16237);
    }
}
