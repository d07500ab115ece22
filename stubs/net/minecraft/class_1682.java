// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ThrownEntity: thrown from the owner's eyes, falls with gravity. */
public abstract class class_1682 extends class_1676 {
    protected class_1682(class_1937 world, class_1309 owner) {
        super(world, 0.25F, 0.25F);
        launchFrom(owner);
    }

    @Override
    protected void method_5693() {
    }

    protected float method_7490() {
        return 0.03F;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // No slower water drag here, unlike Minecraft (0.8).
        flightTick(0.99, method_7490());
    }
}
