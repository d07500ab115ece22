// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** AreaEffectCloudEntity: a shrinking or growing cloud that applies its effects to living entities inside. */
public class class_1295 extends class_1297 {
    private static final class_2940<Float> RADIUS = class_2945.method_12791(class_1295.class, class_2943.field_13320);
    private static final class_2940<Boolean> WAITING = class_2945.method_12791(class_1295.class, class_2943.field_13323);
    private final List<class_1293> effects = new ArrayList<>();
    private final Map<class_1297, Integer> affectedEntities = new HashMap<>();
    /**
     * Starts null, so the client draws nothing until a particle is set; Minecraft's cloud starts
     * with the entity-effect particle.
     */
    private class_2394 particle;
    private class_1309 owner;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusOnUse;
    private float radiusGrowth;

    public class_1295(class_1937 world, double x, double y, double z) {
        super(world, 6.0F, 0.5F);
        method_5814(x, y, z);
    }

    @Override
    protected void method_5693() {
        method_5841().method_12784(RADIUS, 3.0F);
        method_5841().method_12784(WAITING, false);
    }

    public void method_5607(class_1309 owner) {
        this.owner = owner;
    }

    public void method_5608(class_2394 particle) {
        this.particle = particle;
    }

    public void method_5603(float radius) {
        method_5841().method_12778(RADIUS, radius);
    }

    public float method_5599() {
        return method_5841().method_12789(RADIUS);
    }

    public void method_5604(int duration) {
        this.duration = duration;
    }

    public int method_5605() {
        return duration;
    }

    public void method_5595(int waitTime) {
        this.waitTime = waitTime;
    }

    public void method_5596(float radiusGrowth) {
        this.radiusGrowth = radiusGrowth;
    }

    public void method_5609(float radiusOnUse) {
        this.radiusOnUse = radiusOnUse;
    }

    public void method_5610(class_1293 effect) {
        effects.add(effect);
    }

    public boolean method_5611() {
        return method_5841().method_12789(WAITING);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        boolean waiting = method_5611();
        float radius = method_5599();
        if (method_37908().field_9236) {
            if (particle == null) {
                return;
            }
            int count;
            if (waiting) {
                if (method_37908().field_9229.method_43057() >= 0.5F) {
                    return;
                }
                radius = 0.2F;
                count = 2;
            } else {
                count = class_3532.method_15386((float) Math.PI * radius * radius);
            }
            class_5819 random = method_37908().field_9229;
            for (int i = 0; i < count; i++) {
                double angle = random.method_43057() * Math.PI * 2.0;
                double distance = Math.sqrt(random.method_43057()) * radius;
                method_37908().method_8406(particle, method_23317() + Math.cos(angle) * distance, method_23318(),
                        method_23321() + Math.sin(angle) * distance, 0.0, 0.0, 0.0);
            }
            return;
        }
        if (field_6012 >= waitTime + duration) {
            method_31472();
            return;
        }
        boolean nowWaiting = field_6012 < waitTime;
        if (waiting != nowWaiting) {
            method_5841().method_12778(WAITING, nowWaiting);
        }
        if (nowWaiting) {
            return;
        }
        if (radiusGrowth != 0.0F) {
            radius += radiusGrowth;
            if (radius < 0.5F) {
                method_31472();
                return;
            }
            method_5603(radius);
        }
        if (field_6012 % 5 == 0) {
            applyEffects(radius);
        }
    }

    private void applyEffects(float radius) {
        affectedEntities.entrySet().removeIf(entry -> field_6012 >= entry.getValue());
        // Only effects added through method_5610 apply; Minecraft's cloud also applies the effects
        // of its potion.
        if (effects.isEmpty()) {
            affectedEntities.clear();
            return;
        }
        class_238 area = new class_238(method_23317() - radius, method_23318(), method_23321() - radius,
                method_23317() + radius, method_23318() + 0.5, method_23321() + radius);
        for (class_1309 entity : entitiesIn(class_1309.class, area)) {
            double dx = entity.method_23317() - method_23317();
            double dz = entity.method_23321() - method_23321();
            // There is no check that the entity is affected by splash potions, which Minecraft
            // makes before applying anything.
            if (affectedEntities.containsKey(entity) || dx * dx + dz * dz > radius * radius) {
                continue;
            }
            affectedEntities.put(entity, field_6012 + reapplicationDelay);
            for (class_1293 effect : effects) {
                if (effect.method_5579().method_5561()) {
                    effect.method_5579().method_5564(this, owner, entity, effect.method_5578(), 0.5);
                } else {
                    entity.method_6092(new class_1293(effect));
                }
            }
            // Only the radius changes per use; Minecraft can also change the duration per use and
            // removes the cloud once it reaches zero.
            if (radiusOnUse != 0.0F) {
                radius += radiusOnUse;
                if (radius < 0.5F) {
                    method_31472();
                    return;
                }
                method_5603(radius);
            }
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        // Writes fewer keys than Minecraft, which also saves the reapplication delay, owner,
        // particle and effects.
        nbt.method_10569("Age", field_6012);
        nbt.method_10569("Duration", duration);
        nbt.method_10569("WaitTime", waitTime);
        nbt.method_10549("Radius", method_5599());
        nbt.method_10549("RadiusOnUse", radiusOnUse);
        nbt.method_10549("RadiusPerTick", radiusGrowth);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        field_6012 = nbt.method_10550("Age");
        duration = nbt.method_10550("Duration");
        waitTime = nbt.method_10550("WaitTime");
        method_5603((float) nbt.method_10574("Radius"));
        radiusOnUse = (float) nbt.method_10574("RadiusOnUse");
        radiusGrowth = (float) nbt.method_10574("RadiusPerTick");
    }
}
