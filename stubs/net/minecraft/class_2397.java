// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** LeavesBlock. */
public class class_2397 extends class_2248 {
    @SafeVarargs
    public class_2397(String name, float hardness, class_2498 soundGroup, class_6862<class_2248>... tags) {
        super(name, hardness, soundGroup, tags);
    }
}
