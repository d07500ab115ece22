// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** MathHelper. */
public final class class_3532 {
    private class_3532() {
    }

    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /**
     * Exact Math.sin; Minecraft reads a lookup table, so results can differ slightly.
     */
    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    /**
     * Likewise exact, where Minecraft uses the table.
     */
    public static float method_15362(float radians) {
        return (float) Math.cos(radians);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(delta, start, end). */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Wraps degrees into [-180, 180). */
    public static float method_15393(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /** Lerps angles in degrees the short way round. */
    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }
}
