// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** ProjectileEntity: owner, flight, and hit dispatch to the entity or block hit handler. */
public abstract class class_1676 extends class_1297 {
    private class_1297 owner;
    private boolean leftOwner;

    protected class_1676(class_1937 world, float width, float height) {
        super(world, width, height);
    }

    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    public class_1297 method_24921() {
        return owner;
    }

    /** Places the projectile at the shooter's eyes, owned by it. */
    protected void launchFrom(class_1309 shooter) {
        method_7432(shooter);
        method_5814(shooter.method_23317(), shooter.method_23318() + shooter.method_17682() * 0.85 - 0.1, shooter.method_23321());
    }

    /** onCollision */
    protected void method_7488(class_239 hit) {
        class_239.class_240 type = hit.method_17783();
        if (type == class_239.class_240.field_1331) {
            method_7454((class_3966) hit);
        } else if (type == class_239.class_240.field_1332) {
            method_24920((class_3965) hit);
        }
    }

    /** onEntityHit */
    protected void method_7454(class_3966 hit) {
    }

    /** onBlockHit */
    protected void method_24920(class_3965 hit) {
    }

    /** canHit: hittable by projectiles, and not the owner until the projectile has left it. */
    protected boolean method_26958(class_1297 entity) {
        // The game excludes anything connected through a vehicle with the owner until the
        // projectile has left, not just the owner itself.
        return entity.method_49108() && entity != this && (leftOwner || entity != owner);
    }

    /** One flight step: hit the nearest entity on the way, then move, slow down and fall. */
    protected void flightTick(double drag, double gravity) {
        if (!leftOwner) {
            leftOwner = owner == null || !touches(owner.method_5829(), method_5829());
        }
        class_243 from = method_19538();
        class_243 to = from.method_1019(method_18798());
        // No block raycast is made, so flight never reaches onBlockHit and passes through blocks,
        // while the game stops at the first block hit; entity hits are only looked for off the
        // client.
        class_3966 hit = method_37908().field_9236 ? null : findEntityHit(from, to);
        if (hit != null) {
            method_7488(hit);
        }
        if (method_31481()) {
            return;
        }
        class_243 v = method_18798();
        method_5814(from.field_1352 + v.field_1352, from.field_1351 + v.field_1351, from.field_1350 + v.field_1350);
        method_18800(v.field_1352 * drag, v.field_1351 * drag - gravity, v.field_1350 * drag);
        if (field_6012 > 1200 || method_23318() < -128.0) {
            method_31472();
        }
    }

    protected class_3966 findEntityHit(class_243 from, class_243 to) {
        class_238 area = new class_238(Math.min(from.field_1352, to.field_1352) - 1.0, Math.min(from.field_1351, to.field_1351) - 1.0,
                Math.min(from.field_1350, to.field_1350) - 1.0, Math.max(from.field_1352, to.field_1352) + 1.0,
                Math.max(from.field_1351, to.field_1351) + 1.0, Math.max(from.field_1350, to.field_1350) + 1.0);
        List<class_1297> candidates = entitiesIn(class_1297.class, area);
        class_1297 best = null;
        double bestT = Double.MAX_VALUE;
        for (class_1297 entity : candidates) {
            if (!method_26958(entity)) {
                continue;
            }
            double t = segmentEntry(from, to, entity.method_5829(), 0.3);
            if (t >= 0.0 && t < bestT) {
                bestT = t;
                best = entity;
            }
        }
        return best == null ? null : new class_3966(best);
    }

    private static boolean touches(class_238 a, class_238 b) {
        return a.field_1323 < b.field_1320 && a.field_1320 > b.field_1323 && a.field_1322 < b.field_1325
                && a.field_1325 > b.field_1322 && a.field_1321 < b.field_1324 && a.field_1324 > b.field_1321;
    }

    /** Fraction of the segment at which it enters the grown box, or -1 if it misses. */
    private static double segmentEntry(class_243 from, class_243 to, class_238 box, double grow) {
        double[] o = {from.field_1352, from.field_1351, from.field_1350};
        double[] d = {to.field_1352 - o[0], to.field_1351 - o[1], to.field_1350 - o[2]};
        double[] min = {box.field_1323 - grow, box.field_1322 - grow, box.field_1321 - grow};
        double[] max = {box.field_1320 + grow, box.field_1325 + grow, box.field_1324 + grow};
        double enter = 0.0;
        double exit = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (o[i] < min[i] || o[i] > max[i]) {
                    return -1.0;
                }
            } else {
                double t1 = (min[i] - o[i]) / d[i];
                double t2 = (max[i] - o[i]) / d[i];
                enter = Math.max(enter, Math.min(t1, t2));
                exit = Math.min(exit, Math.max(t1, t2));
            }
        }
        return enter <= exit ? enter : -1.0;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Only LeftOwner is saved here; the game also stores the owner's UUID.
        nbt.method_10556("LeftOwner", leftOwner);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        leftOwner = nbt.method_10577("LeftOwner");
    }
}
