// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** SmallFireballEntity: 5 damage and sets the target on fire, undone if the hit fails. */
public class class_1677 extends class_3855 {
    public class_1677(class_1937 world, class_1309 owner, double dx, double dy, double dz) {
        super(world, owner, dx, dy, dz, 0.3125F);
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        if (!method_37908().field_9236) {
            class_1297 target = hit.method_17782();
            int fireTicks = target.method_20802();
            target.method_5639(5);
            if (!target.method_5643(method_48923().fireball(this, method_24921()), 5.0F)) {
                target.method_20803(fireTicks);
            }
        }
    }

    /**
     * Unlike Minecraft, a block hit here lights no fire.
     */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            method_31472();
        }
    }
}
