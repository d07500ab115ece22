package com.bravavia.universalblock.guard;

/**
 * Recovery speed rules for guard impacts.
 */
public final class GuardRecoveryCurve {
    public static final double NORMAL_SPEED = 3.50D;
    public static final double MINIMUM_IMPACT_SPEED = 0.35D;

    private GuardRecoveryCurve() {
    }

    /** Converts a per-second speed, clamped to the allowed range, into progress per tick. */
    public static double progressPerTick(double speed) {
        // Divides by 20 ticks per second; example: 3.50 gives 0.175 per tick.
        return GuardPrecision.round6(GuardPrecision.clamp(speed, MINIMUM_IMPACT_SPEED, NORMAL_SPEED) / 20.0D);
    }

    /**
     * Maps the current stored overload ratio to a new impact's recovery speed.
     * Both branches meet at 2.8 when the ratio is 1.
     */
    public static double impactSpeed(double overloadRatio) {
        // Negative ratios act as 0, giving the full 3.50 speed.
        double ratio = Math.max(0.0D, overloadRatio);
        double speed;
        if (ratio <= 1.0D) {
            speed = NORMAL_SPEED - 0.70D * Math.pow(ratio, 1.25D);
        } else {
            // Example: ratio 2 gives 2.80 / 1.45 ≈ 1.931; large ratios bottom out at 0.35.
            speed = 2.80D / (1.0D + 0.45D * Math.pow(ratio - 1.0D, 0.85D));
        }
        return GuardPrecision.round6(GuardPrecision.clamp(speed, MINIMUM_IMPACT_SPEED, NORMAL_SPEED));
    }
}
