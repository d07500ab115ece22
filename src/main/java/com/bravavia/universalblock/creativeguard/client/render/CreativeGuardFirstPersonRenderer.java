/*
 * Renders a held item or a bare arm in first person while blending in a guard pose driven by
 * guardProgress. renderHeldItem picks a sword, trident or generic path by item class. Each path
 * applies the shared swing offset and attack rotation, then its own guard transform, and passes
 * the stack to method_3233 on the given class_759. renderEmptyArmLinear builds an idle and a guard
 * arm pose on separate stacks and blends their matrices. Every render path keeps its poseStack
 * changes between method_22903 and method_22909, and each guard helper returns early when its
 * progress is negligible.
 */
package com.bravavia.universalblock.creativeguard.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public final class CreativeGuardFirstPersonRenderer {
	/**
	 * Swing value fed to applyEmptyArmPose for the guard pose, so the guarded arm holds one fixed,
	 * partly swung shape instead of following the live swing.
	 */
	private static final float EMPTY_ARM_GUARD_SWING = 0.18F;
	/**
	 * Offset applied only in the guard pose, before every other step, so the later arm rotations
	 * do not turn it.
	 */
	private static final float EMPTY_ARM_GUARD_X = -0.06F;
	private static final float EMPTY_ARM_GUARD_Y = 0.04F;
	private static final float EMPTY_ARM_GUARD_Z = -0.02F;
	private static final float TRIDENT_FIRST_PERSON_UP_SHIFT = 0.25F;
	/**
	 * Added to the trident guard X offset without the side sign, so it shifts both hands the same
	 * way.
	 */
	private static final float TRIDENT_FIRST_PERSON_RIGHT_SHIFT = 0.15625F;

	/**
	 * Only static methods are used, so no instance is made.
	 */
	private CreativeGuardFirstPersonRenderer() {
	}

	public static void renderHeldItem(
		class_759 renderer,
		class_742 player,
		class_1799 stack,
		class_1306 arm,
		float tickDelta,
		float attackAnimationProgress,
		float equipProgress,
		float guardProgress,
		boolean itemTransition,
		class_4587 poseStack,
		class_4597 bufferSource,
		int light
	) {
		// The checks run in order, class_1829 then class_1835, and any other item takes
		// renderGeneric; itemTransition reaches only renderSword.
		if (stack.method_7909() instanceof class_1829) {
			renderSword(renderer, player, stack, arm, attackAnimationProgress, equipProgress, guardProgress, itemTransition, poseStack, bufferSource, light);
			return;
		}
		if (stack.method_7909() instanceof class_1835) {
			renderTrident(renderer, player, stack, arm, attackAnimationProgress, equipProgress, guardProgress, poseStack, bufferSource, light);
			return;
		}

		renderGeneric(renderer, player, stack, arm, attackAnimationProgress, equipProgress, guardProgress, poseStack, bufferSource, light);
	}

	public static void renderEmptyArmLinear(
		class_742 player,
		class_1306 arm,
		float equipProgress,
		float guardProgress,
		float swingProgress,
		float attackGuardClickProgress,
		float useGuardClickProgress,
		class_4587 poseStack,
		class_4597 bufferSource,
		int light
	) {
		// This value is used only for the matrix blend; the click overlay gets the raw
		// guardProgress and eases it itself.
		float progress = class_3532.method_15363(guardProgress, 0.0F, 1.0F);
		// Both poses are built on fresh stacks apart from poseStack, so each holds only the arm
		// pose and the two can be blended before being applied.
		class_4587 idleMatrices = new class_4587();
		class_4587 guardMatrices = new class_4587();

		// The idle pose follows the live swingProgress, while the guard pose uses the fixed swing
		// plus the guard offset.
		applyEmptyArmPose(idleMatrices, equipProgress, swingProgress, arm, false);
		applyEmptyArmPose(guardMatrices, equipProgress, EMPTY_ARM_GUARD_SWING, arm, true);

		// Blend the idle and guard arm poses linearly, then derive the matching normal matrix
		Matrix4f interpolatedPositionMatrix = new Matrix4f(
			idleMatrices.method_23760().method_23761()
		).lerp(
			guardMatrices.method_23760().method_23761(),
			progress
		);
		// An element-wise lerp of two matrices is generally not a pure rotation, so normals get
		// the inverse transpose of its upper 3x3; using the 3x3 itself would skew them partway
		// through the blend.
		Matrix3f interpolatedNormalMatrix = new Matrix3f(interpolatedPositionMatrix).invert().transpose();

		poseStack.method_22903();
		// The blend is multiplied onto the current top of poseStack, so the arm stays relative to
		// whatever the caller had already set up.
		poseStack.method_23760().method_23761().mul(interpolatedPositionMatrix);
		poseStack.method_23760().method_23762().mul(interpolatedNormalMatrix);
		// Applied after the blend, so the click tilts act in the blended arm frame; the side sign
		// tests field_6183, as applyEmptyArmPose does.
		applyEmptyArmGuardClickOverlay(
			poseStack,
			arm == class_1306.field_6183 ? 1.0F : -1.0F,
			attackGuardClickProgress,
			useGuardClickProgress,
			guardProgress
		);

		// The player's texture from method_3117 is bound to shader slot 0 before the arm is drawn.
		RenderSystem.setShaderTexture(0, player.method_3117());
		// field_6183 selects method_4220 on the cast renderer; any other arm gets method_4221.
		class_1007 playerRenderer = (class_1007)(Object)class_310.method_1551().method_1561().method_3953(player);
		if (arm == class_1306.field_6183) {
			playerRenderer.method_4220(poseStack, bufferSource, light, player);
		} else {
			playerRenderer.method_4221(poseStack, bufferSource, light, player);
		}

		poseStack.method_22909();
	}

	private static void renderGeneric(
		class_759 renderer,
		class_742 player,
		class_1799 stack,
		class_1306 arm,
		float attackAnimationProgress,
		float equipProgress,
		float guardProgress,
		class_4587 poseStack,
		class_4597 bufferSource,
		int light
	) {
		// x mirrors every side-dependent offset and angle: -1 for field_6182, +1 otherwise.
		boolean leftHand = arm == class_1306.field_6182;
		float x = leftHand ? -1.0F : 1.0F;
		class_811 transformType = leftHand ? class_811.field_4321 : class_811.field_4322;

		poseStack.method_22903();
		// Order matters: swing offset, base hand position lowered by equipProgress times 0.6,
		// attack rotation, then guard, each acting on the pose left by the one before.
		applyVanillaSwingTranslation(poseStack, x, attackAnimationProgress, 1.0F);
		poseStack.method_46416(x * 0.56F, -0.52F - equipProgress * 0.6F, -0.72F);
		applyVanillaAttackRotation(poseStack, x, attackAnimationProgress, 1.0F);
		applyGenericGuardTransform(poseStack, x, guardProgress);

		renderer.method_3233(player, stack, transformType, leftHand, poseStack, bufferSource, light);
		poseStack.method_22909();
	}

	private static void applyGenericGuardTransform(class_4587 poseStack, float x, float guardProgress) {
		// Offsets and angles scale with the eased value; guardProgress 0.25 gives 0.15625, and the
		// full -55, 35x and 18x degree turns are reached only at 1.
		float progress = smoothstep(guardProgress);
		if (progress <= 1.0e-6F) {
			return;
		}

		poseStack.method_46416(x * -0.30F * progress, 0.28F * progress, -0.05F * progress);
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(-55.0F * progress));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * 35.0F * progress));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(x * 18.0F * progress));
	}

	private static void renderSword(
		class_759 renderer,
		class_742 player,
		class_1799 stack,
		class_1306 arm,
		float attackAnimationProgress,
		float equipProgress,
		float guardProgress,
		boolean itemTransition,
		class_4587 poseStack,
		class_4597 bufferSource,
		int light
	) {
		boolean leftHand = arm == class_1306.field_6182;
		float x = leftHand ? -1.0F : 1.0F;
		class_811 transformType = leftHand ? class_811.field_4321 : class_811.field_4322;
		// Outside an item change the vertical equip dip fades out as the guard rises, so the blade
		// does not bob while guarding; during one the full dip always applies. At guardProgress 0.5,
		// smoothstep gives 0.5 and the dip is halved.
		float vanillaStackWeight = itemTransition ? 1.0F : 1.0F - smoothstep(guardProgress);
		poseStack.method_22903();
		applyVanillaSwingTranslation(poseStack, x, attackAnimationProgress, 1.0F);
		poseStack.method_46416(x * 0.56F, -0.52F - equipProgress * 0.6F * vanillaStackWeight, -0.72F);
		applyVanillaAttackRotation(poseStack, x, attackAnimationProgress, 1.0F);
		applySwordGuardTransform(poseStack, x, guardProgress);

		renderer.method_3233(player, stack, transformType, leftHand, poseStack, bufferSource, light);
		poseStack.method_22909();
	}

	private static void renderTrident(
		class_759 renderer,
		class_742 player,
		class_1799 stack,
		class_1306 arm,
		float attackAnimationProgress,
		float equipProgress,
		float guardProgress,
		class_4587 poseStack,
		class_4597 bufferSource,
		int light
	) {
		boolean leftHand = arm == class_1306.field_6182;
		float x = leftHand ? -1.0F : 1.0F;
		class_811 transformType = leftHand ? class_811.field_4321 : class_811.field_4322;

		// Same steps as renderGeneric except the guard transform; the equip dip is not faded by
		// guard here.
		poseStack.method_22903();
		applyVanillaSwingTranslation(poseStack, x, attackAnimationProgress, 1.0F);
		poseStack.method_46416(x * 0.56F, -0.52F - equipProgress * 0.6F, -0.72F);
		applyVanillaAttackRotation(poseStack, x, attackAnimationProgress, 1.0F);
		applyTridentGuardTransform(poseStack, x, guardProgress);

		renderer.method_3233(player, stack, transformType, leftHand, poseStack, bufferSource, light);
		poseStack.method_22909();
	}

	private static void applyEmptyArmPose(
		class_4587 poseStack,
		float equipProgress,
		float swingProgress,
		class_1306 arm,
		boolean guardShift
	) {
		float x = arm == class_1306.field_6183 ? 1.0F : -1.0F;

		if (guardShift) {
			poseStack.method_46416(EMPTY_ARM_GUARD_X, EMPTY_ARM_GUARD_Y, EMPTY_ARM_GUARD_Z);
		}

		// The square root of swing drives the X and Y offsets and handSwing, the raw value drives
		// Z, and its square drives swingAngle, so each part peaks at a different point of the same
		// swing.
		float sqrtSwing = class_3532.method_15355(swingProgress);
		float swingOffsetX = -0.3F * class_3532.method_15374(sqrtSwing * (float)Math.PI);
		float swingOffsetY = 0.4F * class_3532.method_15374(sqrtSwing * (float) (Math.PI * 2));
		float swingOffsetZ = -0.4F * class_3532.method_15374(swingProgress * (float)Math.PI);
		poseStack.method_46416(
			x * (swingOffsetX + 0.64000005F),
			swingOffsetY - 0.6F - equipProgress * 0.6F,
			swingOffsetZ - 0.71999997F
		);

		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * 45.0F));
		float swingAngle = class_3532.method_15374(swingProgress * swingProgress * (float)Math.PI);
		float handSwing = class_3532.method_15374(sqrtSwing * (float)Math.PI);
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * handSwing * 70.0F));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(x * swingAngle * -20.0F));

		// These last steps are constant apart from the side sign and match for the idle and guard
		// poses, so the blend between them comes only from the earlier steps.
		poseStack.method_46416(x * -1.0F, 3.6F, 3.5F);
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(x * 120.0F));
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(200.0F));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * -135.0F));
		poseStack.method_46416(x * 5.6F, 0.0F, 0.0F);
	}

	private static void applyEmptyArmGuardClickOverlay(
		class_4587 poseStack,
		float x,
		float attackGuardClickProgress,
		float useGuardClickProgress,
		float guardProgress
	) {
		// Click tilts are scaled by the eased guard, so clicks tilt nothing when not guarding;
		// attack progress 1 at guardProgress 0.5 gives a bump of 0.5, or -10.5 degrees about
		// field_40714.
		float guardVisibility = smoothstep(guardProgress);
		float attackBump = class_3532.method_15363(attackGuardClickProgress, 0.0F, 1.0F) * guardVisibility;
		float useBump = class_3532.method_15363(useGuardClickProgress, 0.0F, 1.0F) * guardVisibility;

		// At or below 1e-6 a bump adds no rotation at all.
		if (attackBump > 1.0e-6F) {
			poseStack.method_22907(class_7833.field_40714.rotationDegrees(-21.0F * attackBump));
		}

		if (useBump > 1.0e-6F) {
			poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * 11.0F * useBump));
			poseStack.method_22907(class_7833.field_40718.rotationDegrees(x * -13.0F * useBump));
		}
	}

	private static void applyVanillaSwingTranslation(class_4587 poseStack, float x, float attackAnimationProgress, float swingBlend) {
		float swing = class_3532.method_15363(attackAnimationProgress, 0.0F, 1.0F);
		float blend = class_3532.method_15363(swingBlend, 0.0F, 1.0F);
		// Returns before touching the stack when either swing or blend is at most 1e-6; every
		// caller here passes blend 1.
		if (swing <= 1.0e-6F || blend <= 1.0e-6F) {
			return;
		}

		float handSwing = class_3532.method_15355(swing);
		float offsetX = -0.4F * class_3532.method_15374(handSwing * (float)Math.PI);
		float offsetY = 0.2F * class_3532.method_15374(handSwing * (float) (Math.PI * 2));
		float offsetZ = -0.2F * class_3532.method_15374(swing * (float)Math.PI);
		poseStack.method_46416(x * offsetX * blend, offsetY * blend, offsetZ * blend);
	}

	private static void applyVanillaAttackRotation(class_4587 poseStack, float x, float attackAnimationProgress, float swingBlend) {
		// With no early exit, the fixed 45 degree turn and the closing -45 degree turn about
		// field_40716 apply even at zero swing.
		float swing = class_3532.method_15363(attackAnimationProgress, 0.0F, 1.0F);
		float blend = class_3532.method_15363(swingBlend, 0.0F, 1.0F);
		float angle = class_3532.method_15374(swing * swing * (float)Math.PI);
		float handSwing = class_3532.method_15374(class_3532.method_15355(swing) * (float)Math.PI);
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * (45.0F + angle * -20.0F) * blend));
		poseStack.method_22907(class_7833.field_40718.rotationDegrees(x * handSwing * -20.0F * blend));
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(handSwing * -80.0F * blend));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * -45.0F * blend));
	}

	private static void applySwordGuardTransform(class_4587 poseStack, float x, float guardProgress) {
		float progress = smoothstep(guardProgress);
		if (progress <= 1.0e-6F) {
			return;
		}

		// The offset grows with eased progress and, unlike the generic guard, moves along +Z.
		poseStack.method_46416(x * -0.15F * progress, 0.16F * progress, 0.15F * progress);

		// A slerp from identity to one composed target (Y -18x, Z 82x, Y 112x degrees) makes
		// partway poses follow a single arc instead of scaling three angles apart; at progress 1
		// it equals the target.
		Quaternionf startRotation = new Quaternionf();
		Quaternionf endRotation = new Quaternionf()
			.rotationY(x * -18.0F * ((float)Math.PI / 180.0F))
			.rotateZ(x * 82.0F * ((float)Math.PI / 180.0F))
			.rotateY(x * 112.0F * ((float)Math.PI / 180.0F));
		poseStack.method_22907(startRotation.slerp(endRotation, progress));
	}

	private static void applyTridentGuardTransform(class_4587 poseStack, float x, float guardProgress) {
		// The trident guard uses progress without easing, so it moves at a constant rate rather
		// than easing in and out.
		float progress = class_3532.method_15363(guardProgress, 0.0F, 1.0F);
		if (progress <= 1.0e-6F) {
			return;
		}

		// At full guard X is -0.58 + 0.15625 = -0.42375 for x = 1 and 0.58 + 0.15625 = 0.73625 for
		// x = -1.
		poseStack.method_46416(
			x * -0.58F * progress + TRIDENT_FIRST_PERSON_RIGHT_SHIFT * progress,
			0.47F * progress,
			0.02F * progress
		);

		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * 30.0F * progress));
		poseStack.method_22907(class_7833.field_40714.rotationDegrees(-62.0F * progress));
		poseStack.method_22907(class_7833.field_40716.rotationDegrees(x * 58.0F * progress));
	}

	/**
	 * After method_15363 with bounds 0 and 1, c*c*(3-2c) eases the value: 0 and 1 map to
	 * themselves, 0.25 to 0.15625, 0.75 to 0.84375.
	 */
	private static float smoothstep(float value) {
		float clamped = class_3532.method_15363(value, 0.0F, 1.0F);
		return clamped * clamped * (3.0F - 2.0F * clamped);
	}
}
