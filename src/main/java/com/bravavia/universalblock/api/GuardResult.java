package com.bravavia.universalblock.api;

/**
 * Immutable outcome of one evaluated hit: the damage that passes and the damage blocked, the
 * stamina and durability the guard pays, and the perfect or broken flags.
 */
public record GuardResult(
    double finalDamage,
    double blockedDamage,
    double finalFraction,
    double staminaRatio,
    double staminaCost,
    double staminaOverflowDamage,
    double uncoveredDamage,
    double durabilityCost,
    double overloadRatio,
    boolean perfectGuard,
    boolean guardBroken
) {
    /**
     * A hit the guard does not touch: the whole amount passes, nothing is blocked or paid.
     */
    public static GuardResult pass(double damage) {
        // A pass reports staminaRatio 1.0 and every cost, overflow and overload as zero, so
        // callers can treat it like an evaluated hit that blocked nothing.
        return new GuardResult(damage, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, false, false);
    }
}
