// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TridentEntity. */
public class class_1685 extends class_1665 {
    /**
     * The stack is ignored here; Minecraft's trident keeps it.
     */
    public class_1685(class_1937 world, class_1309 owner, class_1799 stack) {
        super(world, owner);
    }
}
