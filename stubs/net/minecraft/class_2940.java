// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TrackedData: an id in its entity's data tracker. */
public final class class_2940<T> {
    private final int id;

    public class_2940(int id, class_2941<T> type) {
        // The handler is dropped here; Minecraft's TrackedData keeps it.
        this.id = id;
    }

    public int method_12713() {
        return id;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
