// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** StatusEffect: a kind of effect; instant ones act once, the others every few ticks. */
public class class_1291 {
    /** What an effect does: heal, poison, wither, instant health or instant damage; NONE for passive ones. */
    public enum Action { NONE, REGENERATION, POISON, WITHER, INSTANT_HEALTH, INSTANT_DAMAGE }

    private static final java.util.Map<String, class_1291> BY_ID = new java.util.HashMap<>();
    private final String id;
    private final class_4081 category;
    private final int color;
    private final Action action;

    public class_1291(String id, class_4081 category, int color, Action action) {
        this.id = id;
        this.category = category;
        this.color = color;
        this.action = action;
        BY_ID.put(id, this);
    }

    public static class_1291 byId(String id) {
        return BY_ID.get(id);
    }

    public int method_5556() {
        return color;
    }

    /** isBeneficial */
    public boolean method_5573() {
        return category == class_4081.field_18271;
    }

    public boolean method_5561() {
        return action == Action.INSTANT_HEALTH || action == Action.INSTANT_DAMAGE;
    }

    /** canApplyUpdateEffect */
    public boolean method_5552(int duration, int amplifier) {
        int interval = switch (action) {
            case REGENERATION -> 50 >> amplifier;
            case POISON -> 25 >> amplifier;
            case WITHER -> 40 >> amplifier;
            case INSTANT_HEALTH, INSTANT_DAMAGE -> 1;
            case NONE -> 0;
        };
        // Where the shift gives 0 (regeneration at amplifier 6: 50 >> 6 = 0), this returns false;
        // Minecraft instead applies such effects every tick.
        return interval > 0 ? duration % interval == 0 : method_5561() && duration >= 1;
    }

    /** applyUpdateEffect */
    public void method_5572(class_1309 entity, int amplifier) {
        // Heals even at full health and treats undead like any other entity; Minecraft's
        // regeneration heals only below max health, and its instant health and damage swap for
        // undead.
        switch (action) {
            case REGENERATION -> entity.method_6025(1.0F);
            case POISON -> {
                if (entity.method_6032() > 1.0F) {
                    entity.method_5643(entity.method_48923().magic(), 1.0F);
                }
            }
            case WITHER -> entity.method_5643(entity.method_48923().wither(), 1.0F);
            case INSTANT_HEALTH -> entity.method_6025(Math.max(4 << amplifier, 0));
            case INSTANT_DAMAGE -> entity.method_5643(entity.method_48923().magic(), 6 << amplifier);
            case NONE -> { }
        }
    }

    /** applyInstantEffect: strength scaled by proximity (1 at the centre of a splash). */
    public void method_5564(class_1297 source, class_1297 attacker, class_1309 target, int amplifier, double proximity) {
        if (action == Action.INSTANT_HEALTH) {
            target.method_6025((float) (int) (proximity * (4 << amplifier) + 0.5));
        } else if (action == Action.INSTANT_DAMAGE) {
            float amount = (int) (proximity * (6 << amplifier) + 0.5);
            target.method_5643(source == null ? target.method_48923().magic()
                    : target.method_48923().indirectMagic(source, attacker), amount);
        } else {
            method_5572(target, amplifier);
        }
    }

    @Override
    public String toString() {
        return id;
    }
}
