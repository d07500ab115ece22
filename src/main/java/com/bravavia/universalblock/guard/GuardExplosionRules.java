/*
 * Explosion rules for guards: a damage source counts when it carries class_8103.field_42249, and a
 * stack's class_1893.field_9107 level, held to 0..5, raises how much can be blocked and lowers the
 * durability multiplier.
 */
package com.bravavia.universalblock.guard;

import net.minecraft.class_1282;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_8103;

public final class GuardExplosionRules {
    private static final int MAX_EFFECTIVE_LEVEL = 5;
    private static final double BASE_BLOCK_CAP = 0.30;
    private static final double BLOCK_CAP_PER_LEVEL = 0.05;
    private static final double BASE_EXTRA_DURABILITY = 0.70;
    private static final double EXTRA_DURABILITY_REDUCTION_PER_LEVEL = 0.10;

    private GuardExplosionRules() {
    }

    public static boolean isExplosion(class_1282 source) {
        return source != null && source.method_48789(class_8103.field_42249);
    }

    public static boolean isDurableGuardWeapon(class_1799 stack) {
        if (stack == null || stack.method_7960() || !stack.method_7963()) {
            return false;
        }

        // Armor and block items never count as durable guard weapons.
        if (stack.method_7909() instanceof class_1738 || stack.method_7909() instanceof class_1747) {
            return false;
        }

        if (stack.method_7909().method_19263()) {
            return false;
        }

        // Only stacks with method_7963 true that are not class_1738, class_1747 or method_19263
        // items reach here, and they pass only if GuardProfileResolver finds a profile for them.
        return GuardProfileResolver.canGuard(stack);
    }

    public static int effectiveBlastProtectionLevel(class_1799 stack) {
        int level = class_1890.method_8225(class_1893.field_9107, stack);
        return Math.min(MAX_EFFECTIVE_LEVEL, Math.max(0, level));
    }

    /**
     * The cap is 0.30 plus 0.05 per level: level 0 gives 0.30 and level 5 gives 0.55, and the [0,
     * 1] clamp keeps the result a fraction.
     */
    public static double maximumBlockedFraction(class_1799 stack) {
        return GuardPrecision.clamp(BASE_BLOCK_CAP + BLOCK_CAP_PER_LEVEL * effectiveBlastProtectionLevel(stack), 0.0D, 1.0D);
    }

    /**
     * The multiplier is 1 plus (0.70 minus 0.10 per level): level 0 gives 1.70, level 2 gives 1.50
     * and level 5 gives 1.20.
     */
    public static double durabilityMultiplier(class_1799 stack) {
        double extra = Math.max(
                0.0D,
                BASE_EXTRA_DURABILITY - EXTRA_DURABILITY_REDUCTION_PER_LEVEL * effectiveBlastProtectionLevel(stack)
        );
        return 1.0D + extra;
    }
}
