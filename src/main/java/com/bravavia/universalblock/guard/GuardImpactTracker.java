/*
 * Remembers, per thread, the latest projectile-defender pair marked as fully blocked, so a later
 * step on the same thread can check it once. markFullyBlocked overwrites any earlier pair and
 * ignores nulls. consumeFullyBlocked clears the slot whether or not it matches, and it compares
 * both entities by reference identity.
 */
package com.bravavia.universalblock.guard;

import net.minecraft.class_1297;

public final class GuardImpactTracker {
    private static final ThreadLocal<BlockedImpact> FULL_BLOCK = new ThreadLocal<>();

    private GuardImpactTracker() {
    }

    public static void clear() {
        FULL_BLOCK.remove();
    }

    public static void markFullyBlocked(class_1297 projectile, class_1297 defender) {
        if (projectile != null && defender != null) {
            FULL_BLOCK.set(new BlockedImpact(projectile, defender));
        }
    }

    public static boolean consumeFullyBlocked(class_1297 projectile, class_1297 defender) {
        BlockedImpact impact = FULL_BLOCK.get();
        FULL_BLOCK.remove();
        return impact != null && impact.projectile() == projectile && impact.defender() == defender;
    }

    private record BlockedImpact(class_1297 projectile, class_1297 defender) {
    }
}
