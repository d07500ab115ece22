// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** VillagerProfession. */
public class class_3852 {
    public static final class_3852 field_17065 = new class_3852("weaponsmith");

    private final String id;

    private class_3852(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
