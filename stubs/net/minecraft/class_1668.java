// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ExplosiveProjectileEntity: flies straight, pushed on by its power each tick. */
public abstract class class_1668 extends class_1676 {
    public double field_7601;
    public double field_7600;
    public double field_7599;

    protected class_1668(class_1937 world, class_1309 owner, double dx, double dy, double dz, float size) {
        super(world, size, size);
        launchFrom(owner);
        class_243 power = new class_243(dx, dy, dz).method_1029().method_1021(0.1);
        field_7601 = power.field_1352;
        field_7600 = power.field_1351;
        field_7599 = power.field_1350;
    }

    @Override
    protected void method_5693() {
    }

    @Override
    public void method_5773() {
        super.method_5773();
        flightTick(0.95, 0.0);
        method_18799(method_18798().method_1031(field_7601 * 0.95, field_7600 * 0.95, field_7599 * 0.95));
    }

    /** A plain explosion: living entities within 2 * power take damage falling off with distance. */
    protected void explode(float power) {
        // Unlike Minecraft's explosion, this breaks no blocks and ignores cover between entity and
        // blast.
        double radius = power * 2.0;
        class_238 area = new class_238(method_23317() - radius, method_23318() - radius, method_23321() - radius,
                method_23317() + radius, method_23318() + radius, method_23321() + radius);
        class_1282 source = method_48923().explosion(this, method_24921());
        for (class_1309 entity : entitiesIn(class_1309.class, area)) {
            double q = 1.0 - Math.sqrt(entity.method_5858(this)) / radius;
            if (q > 0.0) {
                entity.method_5643(source, (float) (int) ((q * q + q) / 2.0 * 7.0 * radius + 1.0));
            }
        }
    }
}
