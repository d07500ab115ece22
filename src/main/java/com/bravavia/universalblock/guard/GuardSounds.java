/*
 * Registers the mod's blocking sound events when the class loads and picks which sound a
 * successful block plays. selectBlockSound checks in a fixed order: first whether the defender's
 * torso is in fluid, then the weapon's item type. For a class_1831 item it passes the tier and
 * incoming damage to selectTierSound, whose thresholds switch between a normal and a heavier
 * variant. usesRecordedPitch tells callers whether a chosen sound is one of the ten registered
 * here rather than a class_3417 fallback.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1831;
import net.minecraft.class_1832;
import net.minecraft.class_1834;
import net.minecraft.class_1835;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_7923;

public final class GuardSounds {
	/**
	 * Stone, gold and iron compare with >=, but netherite uses a strict >, so exactly 30.0 damage
	 * on netherite still plays the normal sound.
	 */
	public static final double STONE_SECOND_SOUND_DAMAGE_THRESHOLD = 12.0D;
	public static final double GOLD_CRITICAL_DAMAGE_THRESHOLD = 15.0D;
	public static final double IRON_CRITICAL_DAMAGE_THRESHOLD = 22.0D;
	public static final double NETHERITE_HEAVY_BLOCK_DAMAGE_THRESHOLD = 30.0D;

	/**
	 * Each constant is registered by registerSound while the class initialises, so all ten exist
	 * as soon as the class is loaded.
	 */
	public static final class_3414 STONE_SWORD_BLOCKING_1 = registerSound("weapon.sword.stone_sword_blocking_1");
	public static final class_3414 STONE_SWORD_BLOCKING_2 = registerSound("weapon.sword.stone_sword_blocking_2");
	public static final class_3414 IRON_SWORD_GOLD_SWORD_BLOCKING = registerSound("weapon.sword.iron_sword_gold_sword_blocking");
	public static final class_3414 CRITICAL_IRON_SWORD_GOLD_SWORD_BLOCKING = registerSound("weapon.sword.critical_iron_sword_gold_sword_blocking");
	public static final class_3414 DIAMOND_SWORD_BLOCKING = registerSound("weapon.sword.diamond_sword_blocking");
	public static final class_3414 NETHERITE_SWORD_BLOCKING = registerSound("weapon.sword.netherite_sword_blocking");
	public static final class_3414 HEAVY_NETHERITE_SWORD_BLOCKING = registerSound("weapon.sword.heavy_netherite_sword_blocking");
	public static final class_3414 AMETHYST_SWORD_BLOCKING_QUESTION_MARK_ = registerSound("weapon.sword.amethyst_sword_blocking_question_mark_");
	public static final class_3414 UNDERWATER_BLOCKING_SOUND = registerSound("weapon.underwater_blocking_sound");
	public static final class_3414 TRIDENT_BLOCK = registerSound("weapon.trident.block");

	private GuardSounds() {
	}

	/**
	 * Has an empty body: calling it only forces the class to load, which runs the static
	 * registrations above.
	 */
	public static void register() {
	}

	/**
	 * Submersion wins over weapon type, so a class_1835 used underwater plays
	 * UNDERWATER_BLOCKING_SOUND. Items that are neither class_1835 nor class_1831 get
	 * class_3417.field_15150.
	 */
	public static class_3414 selectBlockSound(class_1309 defender, class_1799 weapon, double sourceDamage) {
		if (isTorsoSubmerged(defender)) return UNDERWATER_BLOCKING_SOUND;
		if (weapon.method_7909() instanceof class_1835) return TRIDENT_BLOCK;
		if (weapon.method_7909() instanceof class_1831 tieredItem) {
			return selectTierSound(tieredItem.method_8022(), sourceDamage);
		}
		return class_3417.field_15150;
	}

	/**
	 * Tiers are matched by identity against class_1834 constants. field_8922 and any tier not
	 * listed fall back to class_3417.field_15150. Example: field_8927 with 12.0 damage reaches the
	 * threshold and gives STONE_SWORD_BLOCKING_2, while 11.9 gives STONE_SWORD_BLOCKING_1.
	 */
	private static class_3414 selectTierSound(class_1832 tier, double sourceDamage) {
		if (tier == class_1834.field_8922) return class_3417.field_15150;
		if (tier == class_1834.field_8927) {
			return sourceDamage >= STONE_SECOND_SOUND_DAMAGE_THRESHOLD ? STONE_SWORD_BLOCKING_2 : STONE_SWORD_BLOCKING_1;
		}
		// field_8929 and field_8923 share the same two sounds but switch at 15.0 and 22.0. So 18
		// damage plays the critical sound for field_8929 and the normal one for field_8923.
		if (tier == class_1834.field_8929) {
			return sourceDamage >= GOLD_CRITICAL_DAMAGE_THRESHOLD ? CRITICAL_IRON_SWORD_GOLD_SWORD_BLOCKING : IRON_SWORD_GOLD_SWORD_BLOCKING;
		}
		if (tier == class_1834.field_8923) {
			return sourceDamage >= IRON_CRITICAL_DAMAGE_THRESHOLD ? CRITICAL_IRON_SWORD_GOLD_SWORD_BLOCKING : IRON_SWORD_GOLD_SWORD_BLOCKING;
		}
		if (tier == class_1834.field_8930) return DIAMOND_SWORD_BLOCKING;
		if (tier == class_1834.field_22033) {
			return sourceDamage > NETHERITE_HEAVY_BLOCK_DAMAGE_THRESHOLD ? HEAVY_NETHERITE_SWORD_BLOCKING : NETHERITE_SWORD_BLOCKING;
		}
		return class_3417.field_15150;
	}

	/**
	 * Identity checks against the constants above, so every class_3417 fallback returns false.
	 */
	public static boolean usesRecordedPitch(class_3414 sound) {
		return sound == STONE_SWORD_BLOCKING_1
				|| sound == STONE_SWORD_BLOCKING_2
				|| sound == IRON_SWORD_GOLD_SWORD_BLOCKING
				|| sound == CRITICAL_IRON_SWORD_GOLD_SWORD_BLOCKING
				|| sound == DIAMOND_SWORD_BLOCKING
				|| sound == NETHERITE_SWORD_BLOCKING
				|| sound == HEAVY_NETHERITE_SWORD_BLOCKING
				|| sound == AMETHYST_SWORD_BLOCKING_QUESTION_MARK_
				|| sound == UNDERWATER_BLOCKING_SOUND
				|| sound == TRIDENT_BLOCK;
	}

	// Samples the fluid at torso height at the centre and inset edges of the bounding box.
	static boolean isTorsoSubmerged(class_1309 entity) {
		class_238 bounds = entity.method_5829();
		// Samples 55% of the way up the box: a box starting at y=64 with height 1.8 samples
		// y=64.99.
		double torsoY = bounds.field_1322 + bounds.method_17940() * 0.55D;
		// The inset is at most 0.05 and shrinks to a fifth of the narrower horizontal side on
		// small boxes, keeping the edge samples inside the box. For example, a width of 0.2 gives
		// 0.04.
		double inset = Math.min(0.05D, Math.min(bounds.method_17939(), bounds.method_17941()) * 0.2D);
		double centerX = (bounds.field_1323 + bounds.field_1320) * 0.5D;
		double centerZ = (bounds.field_1321 + bounds.field_1324) * 0.5D;
		double[] samplesX = {centerX, bounds.field_1323 + inset, bounds.field_1320 - inset};
		double[] samplesZ = {centerZ, bounds.field_1321 + inset, bounds.field_1324 - inset};
		// Tests nine points, every pairing of the centre and two inset edges on X with the same on
		// Z; a single hit returns true.
		for (double sampleX : samplesX) {
			for (double sampleZ : samplesZ) {
				class_2338 pos = class_2338.method_49637(sampleX, torsoY, sampleZ);
				class_3610 fluid = entity.method_37908().method_8316(pos);
				// The fluid must carry one of the two class_3486 tags, and its surface (block base
				// plus fluid height there) must lie above torsoY. A shallow layer in the torso's
				// block therefore does not count.
				if ((fluid.method_15767(class_3486.field_15517) || fluid.method_15767(class_3486.field_15518))
						&& torsoY < pos.method_10264() + fluid.method_15763(entity.method_37908(), pos)) {
					return true;
				}
			}
		}
		return false;
	}

	private static class_3414 registerSound(String path) {
		// Builds a class_3414 from the mod-namespaced identifier and registers it in
		// class_7923.field_41172 under that same identifier, returning the registered value.
		class_2960 id = UniversalBlock.id(path);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}
}
