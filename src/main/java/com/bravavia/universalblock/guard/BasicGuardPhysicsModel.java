/*
 * Turns one incoming hit into a guard outcome: damage stopped, stamina spent, durability worn, and
 * whether the guard was perfect or broken. evaluate multiplies several factors clamped to 0–1
 * (draw, overload, direction, low strike, shape) into a block fraction. It caps that fraction by
 * the source limit and scales it by how much of the stamina cost could be paid. Every output is
 * rounded to six places before it is packed into the result.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.api.GuardContext;
import com.bravavia.universalblock.api.GuardPhysicsModel;
import com.bravavia.universalblock.api.GuardResult;

public final class BasicGuardPhysicsModel implements GuardPhysicsModel {
	@Override
	public GuardResult evaluate(GuardContext context) {
		final double rawDamage = Math.max(0.0, context.rawDamage());
		if (rawDamage <= 0.0) {
			return GuardResult.pass(0.0);
		}
		final double toughness = context.profile().material().materialToughness();
		final double firmness = context.profile().material().firmness();
		final double perfectThreshold = context.profile().material().perfectThreshold();
		final double angleDegrees = GuardPrecision.clamp(context.attackAngleDegrees(), 0.0, GuardSourceRules.MAX_GUARD_ANGLE_DEGREES);
		final double normalizedAngle = GuardSourceRules.normalizedAngle(angleDegrees);
		// Above 1.0 the hit exceeds the material's perfect threshold; it drives both the overload
		// block penalty and overload wear.
		final double overloadRatio = rawDamage / perfectThreshold;

		final double staminaRate = Math.max(0.4, context.staminaCostCoefficient());
		final double rawStaminaCost = rawDamage * staminaRate;
		final double rawStaminaAfter = context.staminaBefore() - rawStaminaCost;
		// Zero when stamina covers the cost, otherwise the negative shortfall; e.g. 6 stamina
		// against 10 damage at rate 1.0 leaves -4.
		final double staminaOverflowDamage = Math.min(0.0, rawStaminaAfter);
		// Share of the cost actually paid: a -4 shortfall on a cost of 10 gives 1 - 0.4 = 0.6.
		final double staminaSupportRatio = rawStaminaCost <= 0.0
				? 1.0
				: GuardPrecision.clamp(1.0 + staminaOverflowDamage / rawStaminaCost, 0.0, 1.0);
		final double shieldUse = GuardPrecision.clamp(context.drawRatio(), 0.0, 1.0);

		// Runs from 0.35 with no draw to 1.0 at full draw; half draw gives about 0.58.
		final double shieldUseFactor = 0.35 + 0.65 * Math.pow(shieldUse, 1.5);
		final double materialCoefficient = 0.45 / (1.0 + 0.6 * firmness);
		// Iron (firmness 0.3, threshold 7) hit for 14 gives ratio 2, coefficient 0.45 / 1.18 ≈
		// 0.381 and factor ≈ 0.72.
		final double overloadFactor = overloadRatio <= 1.0
				? 1.0
				: 1.0 / (1.0 + materialCoefficient * Math.pow(overloadRatio - 1.0, 1.15));
		final double directionFactor = GuardPrecision.clamp(context.sourceDirectionFactor(), 0.0, 1.0);
		final double lowDifferenceFactor = GuardPrecision.clamp(context.lowStrikeFactor(), 0.0, 1.0);
		final double sourceMaximum = GuardPrecision.clamp(context.sourceBlockCap(), 0.0, 1.0);
		double fullBlockFraction = overloadFactor
				* shieldUseFactor
				* directionFactor
				* lowDifferenceFactor
				* Math.max(0.0, context.profile().shapeFactor());
		fullBlockFraction = GuardPrecision.clamp(Math.min(sourceMaximum, fullBlockFraction), 0.0, 1.0);
		final double blockedFraction = GuardPrecision.clamp(fullBlockFraction * staminaSupportRatio, 0.0, 1.0);
		// Damage the block would have stopped had stamina paid for all of it.
		final double uncoveredDamage = rawDamage * fullBlockFraction * (1.0 - staminaSupportRatio);

		// A perfect guard replaces the stamina-scaled fraction with a full block; it needs stamina
		// left over, so it never coincides with broken.
		final boolean perfect = context.perfectGuardAllowed()
				&& rawDamage <= perfectThreshold
				&& shieldUse >= 1.0
				&& staminaSupportRatio >= 1.0
				&& rawStaminaAfter > 0.0
				&& sourceMaximum >= 1.0
				&& directionFactor >= 1.0
				&& lowDifferenceFactor >= 1.0;
		final double finalFraction = perfect ? 1.0 : blockedFraction;
		final double blockedDamage = rawDamage * finalFraction;
		final double finalDamage = rawDamage - blockedDamage;

		// The 0.2 floor makes even a tiny blocked hit cost durability.
		final double baseWear = Math.max(0.2, Math.pow(blockedDamage / perfectThreshold, 0.75));
		final double overloadWear = 1.0
				+ 0.55 * Math.pow(Math.max(0.0, overloadRatio - 1.0), 1.2) / (1.0 + 0.75 * toughness);
		final double angleWear = 1.0 + 0.4 * normalizedAngle * normalizedAngle;
		final double materialDurability = 1.0 + 0.2 * toughness;
		final double durabilityCost = blockedDamage <= 0.0
				? 0.0
				: 2.0 * baseWear * overloadWear * angleWear * Math.max(0.0, context.sourceImpactFactor()) / materialDurability;
		// Broken when the cost drains stamina to zero or below.
		final boolean broken = rawStaminaCost > 0.0 && rawStaminaAfter <= 0.0;

		return new GuardResult(GuardPrecision.round6(finalDamage), GuardPrecision.round6(blockedDamage),
				GuardPrecision.round6(finalFraction), GuardPrecision.round6(staminaSupportRatio),
				GuardPrecision.round6(rawStaminaCost), GuardPrecision.round6(staminaOverflowDamage),
				GuardPrecision.round6(uncoveredDamage), GuardPrecision.round6(Math.max(0.0, durabilityCost)),
				GuardPrecision.round6(overloadRatio), perfect, broken);
	}
}
