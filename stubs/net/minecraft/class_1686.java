// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.List;

/** PotionEntity: a thrown splash or lingering potion. */
public class class_1686 extends class_3857 {
    public class_1686(class_1937 world, class_1309 owner) {
        super(world, owner);
    }

    @Override
    protected class_1792 method_16942() {
        return class_1802.field_8436;
    }

    @Override
    protected float method_7490() {
        return 0.05F;
    }

    /** onCollision: applies the potion's effects, plays its world event and disappears. */
    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        if (method_37908().field_9236) {
            return;
        }
        class_1799 stack = method_7495();
        List<class_1293> effects = class_1844.method_8067(stack);
        boolean instant = false;
        // With no effects nothing is applied here, while the game's water potion puts out fire and
        // hurts water-sensitive mobs.
        if (!effects.isEmpty()) {
            if (stack.method_31574(class_1802.field_8150)) {
                applyLingering(effects);
            } else {
                applySplash(effects, hit instanceof class_3966 entityHit ? entityHit.method_17782() : null);
            }
            instant = effects.stream().anyMatch(e -> e.method_5579().method_5561());
        }
        method_37908().method_20290(instant ? 2007 : 2002, method_24515(), class_1844.method_8064(stack));
        method_31472();
    }

    private void applySplash(List<class_1293> effects, class_1297 hitEntity) {
        class_238 area = new class_238(method_23317() - 4.0, method_23318() - 2.0, method_23321() - 4.0,
                method_23317() + 4.0, method_23318() + 2.0, method_23321() + 4.0);
        // The game skips entities not affected by splash potions; every living entity in range
        // counts here.
        for (class_1309 entity : entitiesIn(class_1309.class, area)) {
            double distance = method_5858(entity);
            if (distance >= 16.0) {
                continue;
            }
            double proximity = entity == hitEntity ? 1.0 : 1.0 - Math.sqrt(distance) / 4.0;
            for (class_1293 effect : effects) {
                class_1291 type = effect.method_5579();
                if (type.method_5561()) {
                    type.method_5564(this, method_24921(), entity, effect.method_5578(), proximity);
                } else {
                    int duration = (int) (proximity * effect.method_5584() + 0.5);
                    if (duration > 20) {
                        entity.method_6092(new class_1293(type, duration, effect.method_5578()));
                    }
                }
            }
        }
    }

    private void applyLingering(List<class_1293> effects) {
        // Unlike the game, the cloud gets the effects but not the stack's potion or colour.
        class_1295 cloud = new class_1295(method_37908(), method_23317(), method_23318(), method_23321());
        if (method_24921() instanceof class_1309 owner) {
            cloud.method_5607(owner);
        }
        cloud.method_5603(3.0F);
        cloud.method_5609(-0.5F);
        cloud.method_5595(10);
        cloud.method_5596(-cloud.method_5599() / cloud.method_5605());
        for (class_1293 effect : effects) {
            cloud.method_5610(new class_1293(effect));
        }
        method_37908().method_8649(cloud);
    }
}
