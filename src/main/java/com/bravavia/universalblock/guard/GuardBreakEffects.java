/*
 * Plays world feedback when a held guard item breaks, choosing by what the broken stack is: block
 * items, potions, a few specific items and loose plant matter. hasSpecializedFeedback tests the
 * same cases as play, so the two must be kept in step. play acts only on a class_3218 level and
 * reports whether it handled the stack. Some branches do more than make noise: a potion is burst
 * on the holder, createHalfDragonBreathPool spawns a half-density cloud, and triggerEnderPearl
 * resolves a pearl hit where the holder stands. Sounds and particles are centred on a block about
 * two thirds up the holder's body.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.mixin.ThrownEnderpearlInvoker;
import com.bravavia.universalblock.mixin.ThrownPotionInvoker;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1309;
import net.minecraft.class_1684;
import net.minecraft.class_1686;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1803;
import net.minecraft.class_1812;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2380;
import net.minecraft.class_2388;
import net.minecraft.class_2397;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3489;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public final class GuardBreakEffects {
	private GuardBreakEffects() {
	}

	public static boolean hasSpecializedFeedback(class_1799 stack) {
		if (stack == null || stack.method_7960()) {
			return false;
		}
		return stack.method_7909() instanceof class_1747
				|| stack.method_7909() instanceof class_1812
				|| stack.method_31574(class_1802.field_8469)
				|| stack.method_31574(class_1802.field_8613)
				|| isLoosePlantMatter(stack)
				|| stack.method_31574(class_1802.field_8634)
				|| stack.method_31574(class_1802.field_8449);
	}

	public static boolean play(class_1309 holder, class_1799 brokenStack) {
		// Any other kind of level, or an empty stack, plays nothing and returns false.
		if (brokenStack == null || brokenStack.method_7960() || !(holder.method_37908() instanceof class_3218 level)) {
			return false;
		}
		// Checks run in this order and the first match wins, so a stack that would also pass a
		// later test takes the earlier branch.
		if (brokenStack.method_7909() instanceof class_1747 blockItem) {
			playBlockBreak(level, holder, blockItem);
			return true;
		}
		if (brokenStack.method_7909() instanceof class_1812) {
			playGlassBreak(level, holder);
			shatterPotion(level, holder, brokenStack);
			return true;
		}
		if (brokenStack.method_31574(class_1802.field_8469)) {
			playGlassBreak(level, holder);
			return true;
		}
		if (brokenStack.method_31574(class_1802.field_8613)) {
			playGlassBreak(level, holder);
			createHalfDragonBreathPool(level, holder);
			return true;
		}
		if (isLoosePlantMatter(brokenStack)) {
			playGrassBreak(level, holder);
			return true;
		}
		if (brokenStack.method_31574(class_1802.field_8634)) {
			playGlassBreak(level, holder);
			triggerEnderPearl(level, holder);
			return true;
		}
		if (brokenStack.method_31574(class_1802.field_8449)) {
			playGlassBreak(level, holder);
			return true;
		}
		return false;
	}

	/**
	 * Grass-like blocks get explicit particles plus the plant sound in place of the world event,
	 * so the event's own sound is not played as well.
	 */
	private static void playBlockBreak(class_3218 level, class_1309 holder, class_1747 blockItem) {
		class_2680 state = blockItem.method_7711().method_9564();
		if (usesGrassBreakSound(state)) {
			playBlockBreakParticles(level, holder, state);
			playGrassBreak(level, holder);
			return;
		}
		// 2001: block-break world event (particles and sound of the block)
		level.method_20290(2001, breakPosition(holder), class_2248.method_9507(state));
	}

	/**
	 * Any single match is enough: one of the listed tags, an instance of one of the three block
	 * classes, or one of the listed sound groups.
	 */
	private static boolean usesGrassBreakSound(class_2680 state) {
		var block = state.method_26204();
		if (state.method_26164(class_3481.field_15503)
				|| state.method_26164(class_3481.field_15462)
				|| state.method_26164(class_3481.field_20339)
				|| state.method_26164(class_3481.field_20341)
				|| block instanceof class_2397
				|| block instanceof class_2261
				|| block instanceof class_2380) {
			return true;
		}
		var sound = state.method_26231();
		return sound == class_2498.field_11535
				|| sound == class_2498.field_11534
				|| sound == class_2498.field_11538
				|| sound == class_2498.field_17579
				|| sound == class_2498.field_17580
				|| sound == class_2498.field_18852
				|| sound == class_2498.field_23083
				|| sound == class_2498.field_17581
				|| sound == class_2498.field_22152
				|| sound == class_2498.field_22154
				|| sound == class_2498.field_22138
				|| sound == class_2498.field_22140
				|| sound == class_2498.field_23082
				|| sound == class_2498.field_22147
				|| sound == class_2498.field_28692
				|| sound == class_2498.field_28693
				|| sound == class_2498.field_28694
				|| sound == class_2498.field_28695
				|| sound == class_2498.field_28696
				|| sound == class_2498.field_42772
				|| sound == class_2498.field_28697
				|| sound == class_2498.field_28698
				|| sound == class_2498.field_28699
				|| sound == class_2498.field_28701
				|| sound == class_2498.field_28702
				|| sound == class_2498.field_42767
				|| sound == class_2498.field_42768;
	}

	/**
	 * Matches the listed item tag or any one of the listed items.
	 */
	private static boolean isLoosePlantMatter(class_1799 stack) {
		return stack.method_31573(class_3489.field_44591)
				|| stack.method_31574(class_1802.field_8861)
				|| stack.method_31574(class_1802.field_8186)
				|| stack.method_31574(class_1802.field_8317)
				|| stack.method_31574(class_1802.field_8309)
				|| stack.method_31574(class_1802.field_8706)
				|| stack.method_31574(class_1802.field_8188)
				|| stack.method_31574(class_1802.field_8179)
				|| stack.method_31574(class_1802.field_8567)
				|| stack.method_31574(class_1802.field_16998)
				|| stack.method_31574(class_1802.field_28659)
				|| stack.method_31574(class_1802.field_8116)
				|| stack.method_31574(class_1802.field_8790)
				|| stack.method_31574(class_1802.field_17532)
				|| stack.method_31574(class_1802.field_8551)
				|| stack.method_31574(class_1802.field_17531)
				|| stack.method_31574(class_1802.field_8648);
	}

	private static void playBlockBreakParticles(class_3218 level, class_1309 holder, class_2680 state) {
		var pos = breakPosition(holder);
		// Sends 28 particles of the block's state, spread 0.3 around the centre of the break block
		// (hence +0.5 on each axis), at speed 0.08.
		level.method_14199(new class_2388(class_2398.field_11217, state), pos.method_10263() + 0.5D,
				pos.method_10264() + 0.5D, pos.method_10260() + 0.5D, 28, 0.3D, 0.3D, 0.3D, 0.08D);
	}

	private static void playGrassBreak(class_3218 level, class_1309 holder) {
		// A null player sends the sound to everyone in range, the holder included.
		level.method_8396(null, breakPosition(holder), class_3417.field_15037, class_3419.field_15245, 1.0F, 0.8F);
	}

	private static void playGlassBreak(class_3218 level, class_1309 holder) {
		var sound = class_2498.field_11537;
		// The group's first value is averaged with 1.0 (0.6 becomes 0.8) and its second is scaled
		// to 80%.
		level.method_8396(null, breakPosition(holder), sound.method_10595(), class_3419.field_15248,
				(sound.method_10597() + 1.0F) * 0.5F, sound.method_10599() * 0.8F);
	}

	private static void shatterPotion(class_3218 level, class_1309 holder, class_1799 sourceStack) {
		class_1799 projectileStack;
		// class_1803 stacks are rebuilt as one item and all other potions as another, carrying the
		// source's tag data across so the contents survive.
		if (sourceStack.method_7909() instanceof class_1803) {
			projectileStack = copyAs(sourceStack, class_1802.field_8150);
		} else {
			projectileStack = copyAs(sourceStack, class_1802.field_8436);
		}
		// The projectile is placed at the holder and its hit handler is invoked straight away with
		// the holder as the entity hit, so it bursts without travelling.
		var potion = new class_1686(level, holder);
		class_243 origin = holder.method_19538();
		potion.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
		potion.method_16940(projectileStack);
		((ThrownPotionInvoker) potion).universalBlock$invokeOnHit(new class_3966(holder));
	}

	private static void createHalfDragonBreathPool(class_3218 level, class_1309 holder) {
		class_243 origin = holder.method_19538();
		var cloud = new class_1295(level, origin.field_1352, origin.field_1351, origin.field_1350);
		cloud.method_5607(holder);
		cloud.method_5608(class_2398.field_11216);
		((GuardHalfDensityCloud) cloud).universalBlock$setHalfDensity(true);
		float startRadius = 1.5F;
		float finalRadius = 3.5F;
		int duration = 600;
		cloud.method_5603(startRadius);
		cloud.method_5604(duration);
		// Radius grows from 1.5 to 3.5 across the 600-long duration, adding 2.0 / 600 ≈ 0.0033 per
		// step.
		cloud.method_5596((finalRadius - startRadius) / duration);
		cloud.method_5610(new class_1293(class_1294.field_5921, 1, 0));
		level.method_8649(cloud);
	}

	private static void triggerEnderPearl(class_3218 level, class_1309 holder) {
		var pearl = new class_1684(level, holder);
		class_243 origin = holder.method_19538();
		pearl.method_5814(origin.field_1352, origin.field_1351, origin.field_1350);
		// Count 0 makes each gaussian pair act as a direction with speed 1.0, scattering 32
		// particles from heights up to two blocks above the holder.
		for (int index = 0; index < 32; index++) {
			level.method_14199(class_2398.field_11214, origin.field_1352,
					origin.field_1351 + level.field_9229.method_43058() * 2.0D, origin.field_1350,
					0, level.field_9229.method_43059(), 0.0D, level.field_9229.method_43059(), 1.0D);
		}
		// A block hit at the pearl's own position, so invoking the hit handler resolves the pearl
		// where the holder already stands.
		var samePositionHit = class_3965.method_17778(origin, class_2350.field_11036,
				class_2338.method_49638(origin));
		((ThrownEnderpearlInvoker) pearl).universalBlock$invokeOnHit(samePositionHit);
	}

	private static class_1799 copyAs(class_1799 source, class_1792 targetItem) {
		class_1799 copy = new class_1799(targetItem);
		// Tag data moves over only when the source has some; otherwise the new stack keeps its
		// defaults.
		if (source.method_7985() && source.method_7969() != null) {
			copy.method_7980(source.method_7969().method_10553());
		}
		return copy;
	}

	private static class_2338 breakPosition(class_1309 holder) {
		// Lifts by 0.65 of the holder's height: a 1.8-tall holder at y 64.0 gives 65.17, which
		// lands in block 65.
		return class_2338.method_49637(
				holder.method_23317(),
				holder.method_23318() + holder.method_17682() * 0.65D,
				holder.method_23321());
	}
}
