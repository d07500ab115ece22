// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TrackedData: an id in its entity's data tracker and the kind of value. */
public final class class_2940<T> {
    private final int id;
    private final class_2941<T> type;

    public class_2940(int id, class_2941<T> type) {
        this.id = id;
        this.type = type;
    }

    public int method_12713() {
        return id;
    }

    public class_2941<T> method_12712() {
        return type;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + ">";
    }
}
