// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** StatusEffects. */
public final class class_1294 {
    public static final class_1291 field_5901 = new class_1291("mining_fatigue", class_4081.field_18272, 4866583, class_1291.Action.NONE);
    /**
     * No attack-damage attribute modifier is attached, unlike Minecraft's strength, which adds one
     * scaled by level.
     */
    public static final class_1291 field_5910 = new class_1291("strength", class_4081.field_18271, 9643043, class_1291.Action.NONE);
    public static final class_1291 field_5907 = new class_1291("resistance", class_4081.field_18271, 10044730, class_1291.Action.NONE);
    public static final class_1291 field_5915 = new class_1291("instant_health", class_4081.field_18271, 16262179, class_1291.Action.INSTANT_HEALTH);
    public static final class_1291 field_5921 = new class_1291("instant_damage", class_4081.field_18272, 4393481, class_1291.Action.INSTANT_DAMAGE);
    public static final class_1291 field_5924 = new class_1291("regeneration", class_4081.field_18271, 13458603, class_1291.Action.REGENERATION);
    public static final class_1291 field_5899 = new class_1291("poison", class_4081.field_18272, 5149489, class_1291.Action.POISON);
    public static final class_1291 field_5920 = new class_1291("wither", class_4081.field_18272, 3484199, class_1291.Action.WITHER);

    private class_1294() {
    }
}
