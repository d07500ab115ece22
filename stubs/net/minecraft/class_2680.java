// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** BlockState: one state per block here. */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public class_2498 method_26231() {
        return block.soundGroup;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(block);
    }

    public class_3610 method_26227() {
        return block.fluid;
    }

    @Override
    public String toString() {
        return block + "";
    }
}
