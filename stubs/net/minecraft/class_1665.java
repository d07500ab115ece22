// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** PersistentProjectileEntity: arrow-like projectile with damage, piercing and bounce-off on a failed hit. */
public abstract class class_1665 extends class_1676 {
    private static final class_2940<Byte> PIERCE_LEVEL = class_2945.method_12791(class_1665.class, class_2943.field_13319);
    private double damage = 2.0;
    private Set<Integer> piercedEntities;

    protected class_1665(class_1937 world, double x, double y, double z) {
        super(world, 0.5F, 0.5F);
        method_5814(x, y, z);
    }

    protected class_1665(class_1937 world, class_1309 owner) {
        this(world, owner.method_23317(), owner.method_23318(), owner.method_23321());
        launchFrom(owner);
    }

    @Override
    protected void method_5693() {
        field_6011.method_12784(PIERCE_LEVEL, (byte) 0);
    }

    public byte method_7447() {
        return field_6011.method_12789(PIERCE_LEVEL);
    }

    public void method_7451(byte level) {
        field_6011.method_12778(PIERCE_LEVEL, level);
    }

    /** clearPiercingStatus */
    private void method_7453() {
        if (piercedEntities != null) {
            piercedEntities.clear();
        }
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        return super.method_26958(entity) && (piercedEntities == null || !piercedEntities.contains(entity.method_5628()));
    }

    @Override
    public void method_5773() {
        super.method_5773();
        flightTick(0.99, 0.05);
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        class_1297 target = hit.method_17782();
        // Unlike the game, a critical arrow gets no random damage bonus here.
        int amount = (int) Math.ceil(Math.max(0.0, Math.min(method_18798().method_1033() * damage, Integer.MAX_VALUE)));
        if (method_7447() > 0) {
            if (piercedEntities == null) {
                piercedEntities = new HashSet<>();
            }
            if (piercedEntities.size() >= method_7447() + 1) {
                method_31472();
                return;
            }
            piercedEntities.add(target.method_5628());
        }
        class_1297 owner = method_24921();
        class_1282 source = method_48923().arrow(this, owner == null ? this : owner);
        int fireTicks = target.method_20802();
        // The game skips setting an enderman on fire; this stub burns any target.
        if (method_5809()) {
            target.method_5639(5);
        }
        if (target.method_5643(source, amount)) {
            if (method_7447() <= 0) {
                method_31472();
            }
        } else {
            target.method_20803(fireTicks);
            method_18799(method_18798().method_1021(-0.1));
            method_36456(method_36454() + 180.0F);
            // When the arrow stops here it is only removed, whereas the game first drops it as an
            // item if it may be picked up.
            if (!method_37908().field_9236 && method_18798().method_1027() < 1.0E-7) {
                method_31472();
            }
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10549("damage", damage);
        nbt.method_10569("PierceLevel", method_7447());
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        damage = nbt.method_10574("damage");
        method_7451((byte) nbt.method_10550("PierceLevel"));
    }
}
