// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** WitherSkullEntity: 8 damage and, on normal or hard, a wither effect after a successful hit. */
public class class_1687 extends class_1668 {
    private static final class_2940<Boolean> CHARGED = class_2945.method_12791(class_1687.class, class_2943.field_13323);

    public class_1687(class_1937 world, class_1309 owner, double dx, double dy, double dz) {
        super(world, owner, dx, dy, dz, 0.3125F);
    }

    @Override
    protected void method_5693() {
        field_6011.method_12784(CHARGED, false);
    }

    public boolean method_7503() {
        return field_6011.method_12789(CHARGED);
    }

    @Override
    protected void method_7454(class_3966 hit) {
        super.method_7454(hit);
        if (method_37908().field_9236) {
            return;
        }
        class_1297 target = hit.method_17782();
        boolean damaged;
        if (method_24921() instanceof class_1309 owner) {
            damaged = target.method_5643(method_48923().witherSkull(this, owner), 8.0F);
            if (damaged && !target.method_5805()) {
                owner.method_6025(5.0F);
            }
        } else {
            damaged = target.method_5643(method_48923().magic(), 5.0F);
        }
        if (damaged && target instanceof class_1309 living) {
            class_1267 difficulty = method_37908().method_8407();
            int seconds = difficulty == class_1267.field_5802 ? 10 : difficulty == class_1267.field_5807 ? 40 : 0;
            if (seconds > 0) {
                living.method_6092(new class_1293(class_1294.field_5920, 20 * seconds, 1));
            }
        }
    }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (!method_37908().field_9236) {
            // Unlike the game's explosion, this plain one breaks no blocks and hurts only living
            // entities.
            explode(1.0F);
            method_31472();
        }
    }
}
