/*
 * Keeps a stack's Fortitude durability bonus in step with its level, storing the applied bonus,
 * the level and an overflow of hidden damage in the stack's tag. synchronize moves damage that no
 * longer fits into overflow when the bonus shrinks and repays it when the bonus grows.
 * adjustRequestedDamage makes repairs pay off overflow first.
 */
package com.bravavia.universalblock.enchantment;

import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_2487;

public final class FortitudeManager {
    public static final String BONUS_KEY = "universal_block:fortitude_bonus";
    public static final String LEVEL_KEY = "universal_block:fortitude_level";
    /**
     * Damage above the current visible maximum, stored as a long and removed from the tag once it
     * reaches zero.
     */
    public static final String OVERFLOW_KEY = "universal_block:fortitude_overflow_damage";

    /**
     * Set only inside setDamageInternally, so that adjustRequestedDamage leaves this class's own
     * damage writes unchanged.
     */
    private static final ThreadLocal<Boolean> INTERNAL_DAMAGE_CHANGE = ThreadLocal.withInitial(() -> false);

    private FortitudeManager() {
    }

    public static int effectiveLevel(class_1799 stack) {
        return Math.min(3, Math.max(0, class_1890.method_8225(GuardEnchantments.FORTITUDE, stack)));
    }

    /**
     * The bonus is 10% of the base maximum per effective level, rounded; for example, base 250 at
     * level 3 gives 75.
     */
    public static int targetBonus(class_1799 stack) {
        int baseMaximum = Math.max(0, stack.method_7909().method_7841());
        return (int) Math.round(baseMaximum * 0.1 * effectiveLevel(stack));
    }

    /**
     * Non-positive maxima are returned unchanged; the sum is widened to long and capped at
     * Integer.MAX_VALUE.
     */
    public static int virtualMaxDamage(class_1799 stack, int vanillaMaximum) {
        if (vanillaMaximum <= 0) {
            return vanillaMaximum;
        }
        long virtualMaximum = (long) vanillaMaximum + targetBonus(stack);
        return (int) Math.min(Integer.MAX_VALUE, virtualMaximum);
    }

    public static void synchronize(class_1799 stack) {
        if (stack.method_7960() || stack.method_7909().method_7841() <= 0) {
            return;
        }

        class_2487 existingTag = stack.method_7969();
        int oldBonus = existingTag == null ? 0 : Math.max(0, existingTag.method_10550(BONUS_KEY));
        int newBonus = targetBonus(stack);
        long overflowDamage = existingTag == null ? 0L : Math.max(0L, existingTag.method_10537(OVERFLOW_KEY));
        if (existingTag == null && newBonus == 0 && overflowDamage == 0L) {
            return;
        }

        // Repays overflow up to the capacity gained, capped at newMaximum - 1 so the stack stays
        // short of breaking. For example, base 100, bonus 10 to 20, damage 105 and overflow 8
        // repay 8, giving damage 113.
        if (newBonus > oldBonus && overflowDamage > 0L) {
            int capacityGain = newBonus - oldBonus;
            int repay = (int) Math.min(Math.min(overflowDamage, capacityGain), Integer.MAX_VALUE);
            int newMaximum = stack.method_7909().method_7841() + newBonus;
            int targetDamage = Math.min(newMaximum - 1, stack.method_7919() + repay);
            setDamageInternally(stack, targetDamage);
            overflowDamage -= repay;
        } else if (newBonus < oldBonus) {
            int newMaximum = stack.method_7909().method_7841() + newBonus;
            int maximumVisibleDamage = Math.max(0, newMaximum - 1);
            if (stack.method_7919() > maximumVisibleDamage) {
                overflowDamage += (long) stack.method_7919() - maximumVisibleDamage;
                setDamageInternally(stack, maximumVisibleDamage);
            }
        }

        class_2487 tag = stack.method_7948();
        tag.method_10569(BONUS_KEY, newBonus);
        tag.method_10569(LEVEL_KEY, effectiveLevel(stack));
        if (overflowDamage > 0L) {
            tag.method_10544(OVERFLOW_KEY, overflowDamage);
        } else {
            tag.method_10551(OVERFLOW_KEY);
        }
    }

    /**
     * Only lowered damage on a tagged stack with overflow is changed, and the repair pays off
     * overflow before visible damage. For example, damage 50, request 30 and overflow 15 pay 15
     * and return 45.
     */
    public static int adjustRequestedDamage(class_1799 stack, int requestedDamage) {
        if (INTERNAL_DAMAGE_CHANGE.get() || requestedDamage >= stack.method_7919() || !stack.method_7985() || stack.method_7969() == null) {
            return requestedDamage;
        }

        class_2487 tag = stack.method_7969();
        long overflow = Math.max(0L, tag.method_10537(OVERFLOW_KEY));
        if (overflow <= 0L) {
            return requestedDamage;
        }

        int visibleRepair = stack.method_7919() - Math.max(0, requestedDamage);
        long paid = Math.min(overflow, visibleRepair);
        overflow -= paid;
        if (overflow > 0L) {
            tag.method_10544(OVERFLOW_KEY, overflow);
        } else {
            tag.method_10551(OVERFLOW_KEY);
        }
        return Math.max(0, stack.method_7919() - (visibleRepair - (int) paid));
    }

    private static void setDamageInternally(class_1799 stack, int damage) {
        INTERNAL_DAMAGE_CHANGE.set(true);
        try {
            stack.method_7974(Math.max(0, damage));
        } finally {
            INTERNAL_DAMAGE_CHANGE.set(false);
        }
    }
}
