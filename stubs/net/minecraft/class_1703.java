// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** ScreenHandler: slots, and the copies last sent so changes can be pushed to a listener. */
public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final List<class_1799> trackedStacks = new ArrayList<>();
    /** Receives (slot index, copy of the new stack) for each slot changed since the last update. */
    public BiConsumer<Integer, class_1799> listener;

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        trackedStacks.add(class_1799.field_8037);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    /** sendContentUpdates */
    public void method_7623() {
        // Only slots are synced here; Minecraft also pushes the cursor stack and properties.
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 stack = field_7761.get(i).method_7677();
            if (!class_1799.method_7973(trackedStacks.get(i), stack)) {
                class_1799 copy = stack.method_7972();
                trackedStacks.set(i, copy);
                if (listener != null) {
                    listener.accept(i, copy.method_7972());
                }
            }
        }
    }
}
