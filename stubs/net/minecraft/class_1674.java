// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FireballEntity: 6 damage on a direct hit, then explodes. */
public class class_1674 extends class_3855 {
    private int explosionPower = 1;

    public class_1674(class_1937 world, class_1309 owner, double dx, double dy, double dz, int explosionPower) {
        super(world, owner, dx, dy, dz, 1.0F);
        this.explosionPower = explosionPower;
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        if (!method_37908().field_9236) {
            hit.method_17782().method_5643(method_48923().fireball(this, method_24921()), 6.0F);
        }
    }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            explode(explosionPower);
            method_31472();
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("ExplosionPower", explosionPower);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        explosionPower = nbt.method_10550("ExplosionPower");
    }
}
