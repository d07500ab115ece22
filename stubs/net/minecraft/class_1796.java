// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** ItemCooldownManager: per item, the tick at which its cooldown ends. */
public class class_1796 {
    private final Map<class_1792, Integer> ends = new HashMap<>();
    private int tick;

    public boolean method_7904(class_1792 item) {
        Integer end = ends.get(item);
        return end != null && end > tick;
    }

    public void method_7906(class_1792 item, int duration) {
        ends.put(item, tick + duration);
    }

    public void method_7903() {
        tick++;
        ends.values().removeIf(end -> end <= tick);
    }
}
