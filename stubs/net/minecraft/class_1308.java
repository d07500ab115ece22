// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** MobEntity: walks to its target and hits it when in reach, once a second. */
public abstract class class_1308 extends class_1309 {
    private class_1309 target;
    private int attackCooldown;

    protected class_1308(class_1937 world, float width, float height) {
        super(world, width, height);
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    /** tryAttack: attack damage (plus 3 per strength level) as a mob attack. */
    public boolean method_6121(class_1297 target) {
        float damage = (float) method_26825(class_5134.field_23721);
        class_1293 strength = method_6112(class_1294.field_5910);
        if (strength != null) {
            damage += 3.0F * (strength.method_5578() + 1);
        }
        return target.method_5643(method_48923().mobAttack(this), damage);
    }

    /**
     * In this stub the mob itself turns to, steps toward and hits its target once per 20 ticks,
     * whereas Minecraft does this through AI goals and navigation.
     */
    @Override
    public void method_5773() {
        super.method_5773();
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        if (method_37908().field_9236 || target == null || !target.method_5805() || method_29504()) {
            return;
        }
        double dx = target.method_23317() - method_23317();
        double dz = target.method_23321() - method_23321();
        method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        double reach = method_17681() * 2.0F * method_17681() * 2.0F + target.method_17681();
        double distance = method_5858(target);
        if (distance <= reach) {
            if (attackCooldown <= 0) {
                attackCooldown = 20;
                method_6121(target);
            }
        } else {
            double step = Math.min(method_6029(), Math.sqrt(dx * dx + dz * dz));
            double length = Math.sqrt(dx * dx + dz * dz);
            method_5814(method_23317() + dx / length * step, method_23318(), method_23321() + dz / length * step);
        }
    }
}
