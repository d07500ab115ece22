/*
 * Turns a damage source and the angle between attack and guard into a Rule: whether it can be
 * blocked, the largest blocked fraction, an angle-based direction factor and an impact multiplier.
 * Specific direct-entity classes are checked first, then a fixed list of unblockable types and one
 * tag, then a tag with a steep angle falloff. Any remaining source with an entity or position
 * reference gets the default normal rule.
 */
package com.bravavia.universalblock.guard;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1674;
import net.minecraft.class_1677;
import net.minecraft.class_1685;
import net.minecraft.class_1687;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

public final class GuardSourceRules {
	public static final double MAX_GUARD_ANGLE_DEGREES = 40.0D;

	private GuardSourceRules() {
	}

	public static Rule resolve(class_1282 source, double angleDegrees) {
		class_1297 direct = source.method_5526();
		if (direct instanceof class_1687 skull) {
			// A class_1687 whose method_7503 is true cannot be blocked; otherwise it gets a 1.2
			// impact factor.
			return skull.method_7503()
					? Rule.unblockable()
					: normal(angleDegrees, 1.0D, 1.2D);
		}
		if (direct instanceof class_1677) return normal(angleDegrees, 1.0D, 1.0D);
		// class_1674 can be blocked at most 60%, but it lands with a 1.5 impact factor.
		if (direct instanceof class_1674) return normal(angleDegrees, 0.6D, 1.5D);
		if (direct instanceof class_1685) return normal(angleDegrees, 1.0D, 1.15D);
		// Because this comes after the entity checks, a source whose direct entity matched above
		// never reaches this list.
		if (isAlwaysUnblockable(source) || source.method_48789(class_8103.field_43116)) return Rule.unblockable();

		// This tag gets a steeper curve, a 0.35 cap and 1.65 impact. At 40 degrees or more,
		// direction is 1 - 0.85 = 0.15. At 20 degrees it is 1 - 0.85 * 0.5^1.6 ≈ 0.72.
		if (source.method_48789(class_8103.field_42249)) {
			double angleRatio = normalizedAngle(angleDegrees);
			double direction = 1.0D - 0.85D * Math.pow(angleRatio, 1.6D);
			return new Rule(true, 0.35D, GuardPrecision.clamp(direction, 0.0D, 1.0D), 1.65D);
		}
		if (source.method_48789(class_8103.field_42247)) return normal(angleDegrees, 1.0D, 1.0D);
		// A source with all three of these references null cannot be blocked.
		return source.method_5529() != null || source.method_5526() != null || source.method_5510() != null
				? normal(angleDegrees, 1.0D, 1.0D)
				: Rule.unblockable();
	}

	private static Rule normal(double angleDegrees, double cap, double impact) {
		double angleRatio = normalizedAngle(angleDegrees);
		// Quadratic falloff: 20 degrees gives a ratio of 0.5 and direction 1 - 0.3 * 0.25 = 0.925,
		// and 40 degrees gives 0.7.
		double direction = 1.0D - 0.3D * angleRatio * angleRatio;
		return new Rule(true, cap, GuardPrecision.clamp(direction, 0.0D, 1.0D), impact);
	}

	public static double normalizedAngle(double angleDegrees) {
		// The angle is bounded to 0..40 through GuardPrecision.clamp before dividing, so 60
		// degrees gives the same ratio as 40.
		return GuardPrecision.clamp(angleDegrees, 0.0D, MAX_GUARD_ANGLE_DEGREES) / MAX_GUARD_ANGLE_DEGREES;
	}

	private static boolean isAlwaysUnblockable(class_1282 source) {
		return source.method_49708(class_8111.field_42349)
				|| source.method_49708(class_8111.field_42329)
				|| source.method_49708(class_8111.field_42351)
				|| source.method_49708(class_8111.field_42333)
				|| source.method_49708(class_8111.field_42350)
				|| source.method_49708(class_8111.field_42337)
				|| source.method_49708(class_8111.field_42335)
				|| source.method_49708(class_8111.field_42338)
				|| source.method_49708(class_8111.field_42339)
				|| source.method_49708(class_8111.field_42347)
				|| source.method_49708(class_8111.field_44868)
				|| source.method_49708(class_8111.field_44869);
	}

	public record Rule(boolean blockable, double maximumBlockedFraction, double directionFactor, double impactFactor) {
		/**
		 * Pairs blockable=false with all three factors set to zero.
		 */
		public static Rule unblockable() {
			return new Rule(false, 0.0D, 0.0D, 0.0D);
		}
	}
}
