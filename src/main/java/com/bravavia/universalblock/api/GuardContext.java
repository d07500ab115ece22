/*
 * Immutable record bundling one incoming hit's defender, damage source, weapon stack, guard
 * profile and numeric factors, which a GuardPhysicsModel evaluates into a GuardResult.
 */
package com.bravavia.universalblock.api;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public record GuardContext(
    class_1309 defender,
    class_1282 source,
    class_1799 weapon,
    GuardProfile profile,
    double rawDamage,
    double attackAngleDegrees,
    double drawRatio,
    double staminaBefore,
    double staminaCostCoefficient,
    double sourceBlockCap,
    double sourceDirectionFactor,
    double sourceImpactFactor,
    double lowStrikeFactor,
    boolean perfectGuardAllowed
) {
}
