/*
 * Numeric helpers for guard values: six-decimal rounding, NaN-tolerant clamping and conversion to
 * whole millionths.
 */
package com.bravavia.universalblock.guard;

public final class GuardPrecision {
    public static final long MICRO_SCALE = 1_000_000L;

    private GuardPrecision() {
    }

    /**
     * Non-finite input becomes 0.0, while a finite value too large to scale is returned unrounded.
     * For example, 0.1234567 scales to 123456.7, rounds to 123457 and returns 0.123457.
     */
    public static double round6(double value) {
        if (!Double.isFinite(value)) {
            return 0.0D;
        }
        double scaled = value * MICRO_SCALE;
        if (!Double.isFinite(scaled)) {
            return value;
        }
        return Math.rint(scaled) / MICRO_SCALE;
    }

    public static double clamp(double value, double min, double max) {
        if (Double.isNaN(value)) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Non-finite, zero or negative values give 0, and scaled values at or above Long.MAX_VALUE
     * saturate. For example, 1.5 becomes 1_500_000.
     */
    public static long toMicro(double value) {
        if (!Double.isFinite(value) || value <= 0.0D) {
            return 0L;
        }
        double scaled = value * MICRO_SCALE;
        if (scaled >= Long.MAX_VALUE) {
            return Long.MAX_VALUE;
        }
        return Math.round(scaled);
    }
}
