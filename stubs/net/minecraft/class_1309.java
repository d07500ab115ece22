// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** LivingEntity: health, hurt handling, knockback, equipment, item use, status effects, attributes. */
public abstract class class_1309 extends class_1297 {
    /** timeUntilRegen: while above 10, only damage above the last hit counts. */
    public int field_6008;
    /** lastDamageTaken */
    protected float field_6253;
    public int field_6235;
    public int field_6213;
    /** lastAttackedTicks */
    protected int field_6273;
    protected boolean field_6272;
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    /** bodyYaw, prevBodyYaw, headYaw, prevHeadYaw */
    public float field_6283;
    public float field_6220;
    public float field_6241;
    public float field_6259;
    /** maxHurtTime */
    public int field_6254;
    /** Hand swing: swinging, ticks into it, its hand, progress now (field_6229) and last tick. */
    public boolean field_6252;
    public int field_6279;
    public class_1268 field_6266 = class_1268.field_5808;
    public float field_6229;
    public float field_6251;
    private boolean usingItem;
    private class_1268 activeHand = class_1268.field_5808;
    private float health;
    private boolean sleeping;
    private final class_1799[] handItems = {class_1799.field_8037, class_1799.field_8037};
    private final class_1799[] armorItems = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1320, Double> baseAttributes = new HashMap<>();

    protected class_1309(class_1937 world, float width, float height) {
        super(world, width, height);
        this.health = (float) method_26826(class_5134.field_23716);
    }

    /**
     * This stub registers no tracked data, whereas Minecraft's LivingEntity registers entries here
     * such as health, living flags and potion swirls.
     */
    @Override
    protected void method_5693() {
    }

    // --- attributes ---

    public void setAttributeBase(class_1320 attribute, double value) {
        baseAttributes.put(attribute, value);
    }

    public double method_26826(class_1320 attribute) {
        return baseAttributes.getOrDefault(attribute, attribute.method_6169());
    }

    /** Base value with the modifiers of every equipped stack applied. */
    public double method_26825(class_1320 attribute) {
        // This stub counts only equipment modifiers and does not clamp the result, whereas
        // Minecraft also applies modifiers from status effects and clamps to the attribute's
        // range.
        double base = method_26826(attribute);
        double multiplyBase = 0.0;
        double multiplyTotal = 1.0;
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            if (stack.method_7960()) {
                continue;
            }
            for (class_1322 modifier : stack.method_7926(slot).get(attribute)) {
                switch (modifier.method_6182()) {
                    case field_6328 -> base += modifier.method_6186();
                    case field_6330 -> multiplyBase += modifier.method_6186();
                    case field_6331 -> multiplyTotal *= 1.0 + modifier.method_6186();
                }
            }
        }
        return base * (1.0 + multiplyBase) * multiplyTotal;
    }

    public float method_6029() {
        return (float) method_26825(class_5134.field_23719);
    }

    // --- health ---

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return (float) method_26825(class_5134.field_23716);
    }

    public void method_6025(float amount) {
        if (method_6032() > 0.0F) {
            method_6033(method_6032() + amount);
        }
    }

    public boolean method_29504() {
        return method_6032() <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && !method_29504();
    }

    public boolean method_6113() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    // --- equipment ---

    public class_1799 method_6118(class_1304 slot) {
        return slot.method_5925() == class_1304.class_1305.field_6177 ? handItems[slot.method_5927()] : armorItems[slot.method_5927()];
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot.method_5925() == class_1304.class_1305.field_6177) {
            handItems[slot.method_5927()] = stack;
        } else {
            armorItems[slot.method_5927()] = stack;
        }
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** sendToolBreakStatus: the item break sound is played where the entity is. */
    public void method_20236(class_1268 hand) {
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(), class_3417.field_15075,
                method_5634(), 0.8F, 0.8F + method_37908().field_9229.method_43057() * 0.4F);
    }

    // --- item use ---

    /** setCurrentHand: starts using the stack in that hand. */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && !method_6115()) {
            field_6277 = stack;
            field_6222 = stack.method_7935();
            activeHand = hand;
            usingItem = true;
        }
    }

    /** getMainArm */
    public class_1306 method_6068() {
        // This stub returns a fixed arm, whereas Minecraft leaves getMainArm abstract in
        // LivingEntity and players take it from their client settings.
        return class_1306.field_6183;
    }

    /** getRoll: ticks of elytra flight; nothing flies in the stand-in. */
    public int method_6003() {
        return 0;
    }

    /** swingHand: a swing lasts 6 ticks. */
    public void method_6104(class_1268 hand) {
        // Minecraft scales the 6-tick swing with Haste and Mining Fatigue and restarts past half
        // that length, but this stub fixes both at 6 and 3.
        if (!field_6252 || field_6279 >= 3 || field_6279 < 0) {
            field_6279 = -1;
            field_6252 = true;
            field_6266 = hand;
        }
    }

    /** getHandSwingProgress */
    public float method_6055(float tickDelta) {
        float delta = field_6229 - field_6251;
        return field_6251 + (delta < 0.0F ? delta + 1.0F : delta) * tickDelta;
    }

    public boolean method_6115() {
        return usingItem;
    }

    public class_1268 method_6058() {
        return activeHand;
    }

    public class_1799 method_6030() {
        return field_6277;
    }

    public int method_6048() {
        return method_6115() ? field_6277.method_7935() - field_6222 : 0;
    }

    /** stopUsingItem (the user lets go): lets the item react to the release, then clears the active stack. */
    public void method_6075() {
        if (!field_6277.method_7960()) {
            field_6277.method_7930(method_37908(), this, field_6222);
        }
        method_6021();
    }

    /** clearActiveItem */
    public void method_6021() {
        usingItem = false;
        field_6277 = class_1799.field_8037;
        field_6222 = 0;
    }

    /** isBlocking: a block-action item held up for at least 5 ticks. */
    public boolean method_6039() {
        return method_6115() && !field_6277.method_7960()
                && field_6277.method_7976() == class_1839.field_8949
                && field_6277.method_7935() - field_6222 >= 5;
    }

    private void tickActiveItem() {
        if (!method_6115()) {
            return;
        }
        class_1799 held = method_5998(activeHand);
        if (!class_1799.method_31577(held, field_6277)) {
            method_6021();
            return;
        }
        field_6277 = held;
        if (--field_6222 == 0 && !method_37908().field_9236) {
            class_1799 result = field_6277.method_7910(method_37908(), this);
            method_6122(activeHand, result);
            method_6021();
        }
    }

    // --- status effects ---

    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    /** canHaveStatusEffect: the stand-in has no mob groups, so every effect can be held. */
    public boolean method_6049(class_1293 effect) {
        return true;
    }

    /** addStatusEffect: kept when stronger or longer than the one held. */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        if (!method_6049(effect)) {
            return false;
        }
        class_1293 old = effects.get(effect.method_5579());
        if (old == null || effect.method_5578() > old.method_5578()
                || effect.method_5578() == old.method_5578() && effect.method_5584() > old.method_5584()) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return false;
    }

    /** setStatusEffect: replaces the effect held, whatever its strength. */
    public void method_26082(class_1293 effect, class_1297 source) {
        if (method_6049(effect)) {
            effects.put(effect.method_5579(), effect);
        }
    }

    public Map<class_1291, class_1293> method_6088() {
        return effects;
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    private void tickStatusEffects() {
        Iterator<class_1293> it = effects.values().iterator();
        while (it.hasNext()) {
            class_1293 effect = it.next();
            if (!effect.tick(this)) {
                it.remove();
            }
        }
    }

    // --- damage ---

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) {
            return false;
        }
        boolean blocked = false;
        if (amount > 0.0F && method_6061(source)) {
            method_6056(amount);
            amount = 0.0F;
            if (!source.method_48789(class_8103.field_42247) && source.method_5526() instanceof class_1309 attacker) {
                method_6090(attacker);
            }
            blocked = true;
        }
        boolean fresh = true;
        if (this.field_6008 > 10 && !source.method_48789(class_8103.field_42969)) {
            if (amount <= this.field_6253) {
                return false;
            }
            method_6074(source, amount - this.field_6253);
            this.field_6253 = amount;
            fresh = false;
        } else {
            this.field_6253 = amount;
            this.field_6008 = 20;
            method_6074(source, amount);
            this.field_6235 = 10;
        }
        class_1297 attacker = source.method_5529();
        if (fresh) {
            if (attacker != null && !source.method_48789(class_8103.field_42249)) {
                double dx = attacker.method_23317() - method_23317();
                double dz = attacker.method_23321() - method_23321();
                if (dx * dx + dz * dz < 1.0E-4) {
                    class_5819 random = method_37908().field_9229;
                    dx = (random.method_43058() - random.method_43058()) * 0.01;
                    dz = (random.method_43058() - random.method_43058()) * 0.01;
                }
                method_6005(0.4, dx, dz);
            }
        }
        if (method_29504()) {
            method_6078(source);
        }
        return !blocked || amount > 0.0F;
    }

    /** blockedByShield: blocking and the source lies in front. */
    public boolean method_6061(class_1282 source) {
        boolean piercing = source.method_5526() instanceof class_1665 arrow && arrow.method_7447() > 0;
        if (!source.method_48789(class_8103.field_43116) && method_6039() && !piercing) {
            class_243 from = source.method_5510();
            if (from != null) {
                double yaw = Math.toRadians(method_36454());
                class_243 facing = new class_243(-Math.sin(yaw), 0.0, Math.cos(yaw));
                class_243 toSelf = method_19538().method_1020(from);
                toSelf = new class_243(toSelf.field_1352, 0.0, toSelf.field_1350).method_1029();
                return toSelf.method_1026(facing) < 0.0;
            }
        }
        return false;
    }

    /** damageShield */
    protected void method_6056(float amount) {
    }

    /** takeShieldHit: the attacker is pushed back. */
    protected void method_6090(class_1309 attacker) {
        attacker.method_6005(0.5, method_23317() - attacker.method_23317(), method_23321() - attacker.method_23321());
    }

    /** applyDamage: resistance, then health goes down. */
    protected void method_6074(class_1282 source, float amount) {
        if (method_5679(source)) {
            return;
        }
        // In this stub only Resistance reduces damage, whereas Minecraft's applyDamage also
        // applies armour, protection enchantments and absorption.
        class_1293 resistance = method_6112(class_1294.field_5907);
        if (resistance != null && !source.method_48789(class_8103.field_42242)) {
            amount = Math.max(amount * (25 - (resistance.method_5578() + 1) * 5) / 25.0F, 0.0F);
        }
        if (amount != 0.0F) {
            method_6033(method_6032() - amount);
        }
    }

    /** takeKnockback: pushes away from (x, z), scaled by knockback resistance. */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_26825(class_5134.field_23718);
        if (strength <= 0.0) {
            return;
        }
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2.0 - push.field_1352,
                method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 - push.field_1350);
    }

    /** animateDamage: the hurt wobble of a hit seen from the given yaw. */
    public void method_5879(float yaw) {
        field_6254 = 10;
        field_6235 = field_6254;
    }

    /** onDamaged: a hit reported to the client. */
    public void method_48922(class_1282 source) {
        field_6008 = 20;
        method_5879(0.0F);
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    /** remove: a living entity's removal goes through its own override. */
    @Override
    public void method_5650(class_5529 reason) {
        super.method_5650(reason);
    }

    /** onDeath */
    public void method_6078(class_1282 source) {
        // This stub only marks the entity dead, whereas Minecraft also drops loot and experience
        // and credits the killer.
        field_6272 = true;
    }

    // --- tick ---

    @Override
    public void method_5773() {
        super.method_5773();
        field_6220 = field_6283;
        field_6259 = field_6241;
        field_6251 = field_6229;
        if (field_6252 && ++field_6279 >= 6) {
            field_6279 = 0;
            field_6252 = false;
        }
        field_6229 = field_6252 ? field_6279 / 6.0F : 0.0F;
        if (field_6008 > 0) {
            field_6008--;
        }
        if (field_6235 > 0) {
            field_6235--;
        }
        field_6273++;
        tickActiveItem();
        tickStatusEffects();
        // Minecraft moves living entities through travel with gravity and collisions, but this
        // stub slides x and z only, zeroes vertical speed and always applies ground friction
        // 0.546.
        class_243 v = method_18798();
        if (v.method_1027() > 1.0E-7) {
            method_5814(method_23317() + v.field_1352, method_23318(), method_23321() + v.field_1350);
            field_5973 += (float) Math.sqrt(v.field_1352 * v.field_1352 + v.field_1350 * v.field_1350) * 0.6F;
            method_18800(v.field_1352 * 0.546, 0.0, v.field_1350 * 0.546);
        }
        if (method_29504() && ++field_6213 >= 20 && !method_37908().field_9236) {
            method_5650(class_5529.field_26998);
        }
    }

    // --- nbt ---

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10549("Health", method_6032());
        nbt.method_10569("HurtTime", field_6235);
        // This stub keeps effects in a compound keyed 0, 1, 2 and so on, with ids from the EFFECTS
        // table, whereas Minecraft writes a list tag with registry ids.
        class_2487 list = new class_2487();
        int i = 0;
        for (class_1293 effect : effects.values()) {
            class_2487 tag = new class_2487();
            tag.method_10569("Id", effectIndex(effect.method_5579()));
            tag.method_10569("Duration", effect.method_5584());
            tag.method_10569("Amplifier", effect.method_5578());
            list.method_10566(Integer.toString(i++), tag);
        }
        nbt.method_10566("ActiveEffects", list);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) {
            // This stub sets health directly, skipping the max-health clamp that Minecraft applies
            // by reading Health through setHealth.
            health = (float) nbt.method_10574("Health");
        }
        field_6235 = nbt.method_10550("HurtTime");
        effects.clear();
        class_2487 list = nbt.method_10562("ActiveEffects");
        for (int i = 0; list.method_10545(Integer.toString(i)); i++) {
            class_2487 tag = list.method_10562(Integer.toString(i));
            class_1291 type = EFFECTS[tag.method_10550("Id")];
            method_6092(new class_1293(type, tag.method_10550("Duration"), tag.method_10550("Amplifier")));
        }
    }

    private static final class_1291[] EFFECTS = {class_1294.field_5901, class_1294.field_5910, class_1294.field_5907,
            class_1294.field_5915, class_1294.field_5921, class_1294.field_5924, class_1294.field_5899, class_1294.field_5920};

    private static int effectIndex(class_1291 type) {
        return java.util.Arrays.asList(EFFECTS).indexOf(type);
    }
}
