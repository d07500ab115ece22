/*
 * Turns the blocked fraction, firmness and stamina ratio into a knockback multiplier and parks it
 * on a player implementing GuardPlayerState. consume hands it back once and resets it to 1.0.
 * Players not implementing the interface always get 1.0.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.api.GuardPlayerState;

import net.minecraft.class_1657;

public final class GuardKnockbackState {
    private GuardKnockbackState() {
    }

    public static void set(
            class_1657 player,
            double blockedFraction,
            double firmness,
            double staminaRatio,
            boolean perfect
    ) {
        if (player instanceof GuardPlayerState state) {
            state.universalBlock$setPendingKnockbackMultiplier(
                    multiplier(blockedFraction, firmness, staminaRatio, perfect)
            );
        }
    }

    public static double multiplier(
            double blockedFraction,
            double firmness,
            double staminaRatio,
            boolean perfect) {
        // Example: blocked 0.8, firmness 1 and stamina 0.5 give 0.8 × 0.80 × 0.775 = 0.496, so the
        // multiplier is 0.504. The reduction is capped at 0.90, or 0.95 when perfect, so the
        // multiplier never drops below 0.10 or 0.05.
        double reduction = blockedFraction
                * (0.50D + 0.30D * Math.max(0.0D, firmness))
                * (0.55D + 0.45D * GuardPrecision.clamp(staminaRatio, 0.0D, 1.0D));
        reduction = GuardPrecision.clamp(reduction, 0.0D, perfect ? 0.95D : 0.90D);
        return 1.0D - reduction;
    }

    public static double consume(class_1657 player) {
        if (player instanceof GuardPlayerState state) {
            double multiplier = GuardPrecision.clamp(
                    state.universalBlock$getPendingKnockbackMultiplier(), 0.0D, 1.0D);
            state.universalBlock$setPendingKnockbackMultiplier(1.0D);
            return multiplier;
        }
        return 1.0D;
    }
}
