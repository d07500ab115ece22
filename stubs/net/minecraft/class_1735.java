// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Slot: one index of an inventory as shown in a screen handler. */
public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    /** getIndex: the index in its inventory. */
    public int method_34266() {
        return index;
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }
}
