/*
 * Builds the pose-stack transforms that draw a held item in a raised guard pose, in first and
 * third person, with separate handling for tridents, including the blend from guard into a throw.
 * Each public render method pushes the pose stack, applies a base hand offset, adds guard and
 * swing transforms, asks the held-item renderer to draw, then pops, so the caller's pose is left
 * as it was. Partial transitions are built on fresh scratch pose stacks and blended by splitting
 * each one's matrix into translation, rotation and scale. For tridents, the in-hand model's
 * display transform is applied and the current model's is undone, so poses line up when the drawn
 * model changes.
 */
package com.bravavia.universalblock.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1087;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3881;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_804;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Environment(EnvType.CLIENT)
public final class LegacySwordBlockingRenderer {
    /**
     * Applied as a negative Y translation, scaled by eased block progress, before the arm pose; at
     * full guard the item sits 0.03125 lower.
     */
    private static final float THIRD_PERSON_VERTICAL_LIFT = 0.03125F;
    /**
     * Trident version of the third-person lift; while throwing it is also scaled by one minus the
     * throw progress, so it fades to zero as the throw completes.
     */
    private static final float TRIDENT_THIRD_PERSON_VERTICAL_LIFT = 0.125F;
    /**
     * Used only by the first-person trident guard, where it is multiplied by 1.88, giving an
     * upward shift of 0.47 at full progress.
     */
    private static final float TRIDENT_FIRST_PERSON_UP_SHIFT = 0.25F;
    /**
     * Added without the side factor, so it pushes toward +X for both hands: full-progress X is
     * -0.42375 for the right hand and 0.73625 for the left.
     */
    private static final float TRIDENT_FIRST_PERSON_RIGHT_SHIFT = 0.15625F;

    /**
     * Only static helpers; never instantiated.
     */
    private LegacySwordBlockingRenderer() {
    }

    /**
     * The order of steps matters: base hand offset, then the impact drop, then the attack swing,
     * then the block transition, each applied in the space left by the one before.
     */
    public static void renderFirstPerson(
        class_759 itemInHandRenderer,
        class_742 player,
        class_1799 stack,
        class_1306 hand,
        float swingProgress,
        float clientBlockSwordProgress,
        float impactOffsetPixels,
        class_4587 poseStack,
        class_4597 buffers,
        int light
    ) {
        boolean leftHand = hand == class_1306.field_6182;
        // The side sign mirrors every X translation and every Y/Z rotation, so one set of numbers
        // serves both hands.
        float side = leftHand ? -1.0F : 1.0F;
        class_811 displayContext = leftHand ? class_811.field_4321 : class_811.field_4322;
        // Every change until the pop is thrown away, so the caller's matrix and normal matrix are
        // restored.
        poseStack.method_22903();
        poseStack.method_46416(side * 0.56F, -0.52F, -0.72F);
        // Pixels become blocks at 16 per block; an 8-pixel impact lowers the item by 0.5.
        poseStack.method_46416(0.0F, -impactOffsetPixels / 16.0F, 0.0F);
        applyLegacyAttackSwing(poseStack, side, swingProgress);
        applyFirstPersonBlockTransition(poseStack, side, clientBlockSwordProgress);
        itemInHandRenderer.method_3233(player, stack, displayContext, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    /**
     * Same push, draw and pop pattern as the sword path, but uses the vanilla held placement (with
     * equip drop, without swing) and the generic guard pose.
     */
    public static void renderFirstPersonGenericGuard(
        class_759 itemInHandRenderer,
        class_742 player,
        class_1799 stack,
        class_1306 hand,
        float equippedProgress,
        float transitionProgress,
        class_4587 poseStack,
        class_4597 buffers,
        int light
    ) {
        boolean leftHand = hand == class_1306.field_6182;
        float side = leftHand ? -1.0F : 1.0F;
        class_811 displayContext = leftHand ? class_811.field_4321 : class_811.field_4322;
        poseStack.method_22903();
        applyVanillaFirstPersonHeldTransform(poseStack, side, equippedProgress, 0.0F, false);
        applyGenericFirstPersonGuardTransform(poseStack, side, transitionProgress);
        itemInHandRenderer.method_3233(player, stack, displayContext, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    private static void applyGenericFirstPersonGuardTransform(class_4587 poseStack, float side, float transitionProgress) {
        // Progress is clamped to 0..1 and eased; near zero the method returns, leaving the pose
        // untouched. At 0.5 every offset and angle is exactly half of its full value.
        float progress = smoothstep(class_3532.method_15363(transitionProgress, 0.0F, 1.0F));
        if (progress <= 1.0E-6F) {
            return;
        }
        poseStack.method_46416(side * -0.30F * progress, 0.28F * progress, -0.05F * progress);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-55.0F * progress));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * 35.0F * progress));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(side * 18.0F * progress));
    }

    /**
     * The translation scales linearly with eased progress. The rotation is not scaled angle by
     * angle; it is slerped from identity to the composed full rotation, so the item turns along
     * one shortest arc.
     */
    private static void applyFirstPersonBlockTransition(class_4587 poseStack, float side, float transitionProgress) {
        float progress = smoothstep(class_3532.method_15363(transitionProgress, 0.0F, 1.0F));
        if (progress <= 1.0E-6F) {
            return;
        }
        poseStack.method_46416(side * -0.15F * progress, 0.16F * progress, 0.15F * progress);
        // At the end point, the three rotations are applied directly, in the same Y, Z, Y order
        // used to build targetRotation, so the final pose matches the blended path.
        if (progress >= 0.999999F) {
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * -18.0F));
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(side * 82.0F));
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * 112.0F));
            return;
        }

        Quaternionf startRotation = new Quaternionf().identity();
        // Degrees are converted to radians with π/180; rotationY resets the quaternion, and the
        // following calls post-multiply it.
        Quaternionf targetRotation = new Quaternionf()
            .rotationY(side * -18.0F * ((float) Math.PI / 180.0F))
            .rotateZ(side * 82.0F * ((float) Math.PI / 180.0F))
            .rotateY(side * 112.0F * ((float) Math.PI / 180.0F));
        poseStack.method_22907(startRotation.slerp(targetRotation, progress));
    }

    /**
     * At swingProgress 0 both sines are 0, so the outer ±45° Y turns cancel and nothing changes.
     * At 0.5, squaredSwing is sin(0.25π) ≈ 0.707 and easedSwing is sin(0.707π) ≈ 0.795, giving an
     * X turn of about -63.6°.
     */
    private static void applyLegacyAttackSwing(class_4587 poseStack, float side, float swingProgress) {
        // squaredSwing is sin(swing² · π), while easedSwing uses the square root; 45 and
        // -45 wrap the Z and X turns so they happen about a tilted axis.
        float squaredSwing = class_3532.method_15374(swingProgress * swingProgress * (float) Math.PI);
        float easedSwing = class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * (45.0F - squaredSwing * 20.0F)));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(side * -easedSwing * 20.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-easedSwing * 80.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * -45.0F));
    }

    /**
     * There are two paths. While throwing, a start pose (held placement, guard at
     * throwStartGuardProgress, model compensation) and a thrown pose are built on scratch stacks,
     * then blended into poseStack by clamped throwProgress. Otherwise the held placement and guard
     * are applied directly.
     */
    public static void renderFirstPersonTrident(
        class_759 itemInHandRenderer,
        class_742 player,
        class_1799 stack,
        class_1306 hand,
        float partialTick,
        float swingProgress,
        float equippedProgress,
        float guardProgress,
        boolean firstPersonGuarding,
        boolean throwing,
        float throwStartGuardProgress,
        float throwProgress,
        class_4587 poseStack,
        class_4597 buffers,
        int light
    ) {
        boolean leftHand = hand == class_1306.field_6182;
        float side = leftHand ? -1.0F : 1.0F;
        class_811 displayContext = leftHand ? class_811.field_4321 : class_811.field_4322;
        poseStack.method_22903();

        if (throwing) {
            // A new pose stack starts at identity, so its top matrix holds only these transforms
            // and can be split up for blending.
            class_4587 throwStartPose = new class_4587();
            applyVanillaFirstPersonHeldTransform(
                throwStartPose,
                side,
                equippedProgress,
                0.0F,
                false
            );
            applyFirstPersonTridentGuardTransform(throwStartPose, side, throwStartGuardProgress);
            // This makes the start pose end up with the in-hand trident model's display transform
            // even after the current model's own transform is applied at draw time.
            compensateTridentModelChange(player, stack, displayContext, throwStartPose, leftHand);

            class_4587 thrownPose = new class_4587();
            applyVanillaFirstPersonTridentThrowTransform(
                thrownPose,
                player,
                side,
                equippedProgress,
                partialTick
            );

            applyInterpolatedTransform(
                poseStack,
                throwStartPose,
                thrownPose,
                class_3532.method_15363(throwProgress, 0.0F, 1.0F)
            );
        } else {
            // The attack swing is applied only when not guarding, so a swing does not disturb the
            // raised guard.
            applyVanillaFirstPersonHeldTransform(
                poseStack,
                side,
                equippedProgress,
                swingProgress,
                !firstPersonGuarding
            );
            applyFirstPersonTridentGuardTransform(poseStack, side, guardProgress);
        }

        itemInHandRenderer.method_3233(player, stack, displayContext, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    private static void applyFirstPersonTridentGuardTransform(class_4587 poseStack, float side, float transitionProgress) {
        // Unlike the other guards, this progress is clamped but not eased, so the trident moves at
        // a steady rate.
        float progress = class_3532.method_15363(transitionProgress, 0.0F, 1.0F);
        if (progress <= 1.0E-6F) {
            return;
        }

        poseStack.method_46416(
            side * -0.58F * progress + TRIDENT_FIRST_PERSON_RIGHT_SHIFT * progress,
            TRIDENT_FIRST_PERSON_UP_SHIFT * 1.88F * progress,
            0.02F * progress
        );
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * 30.0F * progress));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-62.0F * progress));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * 58.0F * progress));
    }

    /**
     * The swing bob translation comes before the base offset and the swing rotation after it. When
     * applySwing is false, swingProgress is ignored and only the base offset applies. The equip
     * drop lowers Y by 0.6 per unit: at equippedProgress 1, Y is -1.12.
     */
    private static void applyVanillaFirstPersonHeldTransform(
        class_4587 poseStack,
        float side,
        float equippedProgress,
        float swingProgress,
        boolean applySwing
    ) {
        if (applySwing) {
            // The square root of the clamped swing drives the X and Y bob; sin(2π·√s) makes Y rise
            // and then dip within one swing.
            float sqrtSwing = class_3532.method_15355(class_3532.method_15363(swingProgress, 0.0F, 1.0F));
            poseStack.method_46416(
                side * -0.4F * class_3532.method_15374(sqrtSwing * (float) Math.PI),
                0.2F * class_3532.method_15374(sqrtSwing * ((float) Math.PI * 2.0F)),
                -0.2F * class_3532.method_15374(swingProgress * (float) Math.PI)
            );
        }

        poseStack.method_46416(side * 0.56F, -0.52F - equippedProgress * 0.6F, -0.72F);
        if (applySwing) {
            applyLegacyAttackSwing(poseStack, side, swingProgress);
        }
    }

    /**
     * Starts from the plain held placement, adds a fixed raised-and-tilted pose, then adds a
     * pull-back driven by how long the item has been in use, smoothed by partialTick.
     */
    private static void applyVanillaFirstPersonTridentThrowTransform(
        class_4587 poseStack,
        class_742 player,
        float side,
        float equippedProgress,
        float partialTick
    ) {
        applyVanillaFirstPersonHeldTransform(poseStack, side, equippedProgress, 0.0F, false);
        poseStack.method_46416(side * -0.5F, 0.7F, 0.1F);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-55.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * 35.3F));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(side * -9.785F));

        // One tick is subtracted and the result floored at zero. With a use time of 6 and
        // partialTick 0.5, useDuration is 5.5 and pullAmount is 0.55.
        float useDuration = Math.max(0.0F, player.method_6048() + partialTick - 1.0F);
        float pullAmount = Math.min(1.0F, useDuration / 10.0F);
        // Shake starts only after the first tenth of the pull. In the example it is
        // sin(5.4·1.3)·0.45, scaled by 0.004, so it stays a tiny vertical tremble.
        if (pullAmount > 0.1F) {
            float shake = class_3532.method_15374((useDuration - 0.1F) * 1.3F)
                * (pullAmount - 0.1F);
            poseStack.method_46416(0.0F, shake * 0.004F, 0.0F);
        }
        // The trident is pushed back and stretched along Z by up to 0.2; at pullAmount 0.55 that
        // is a 0.11 shift and a 1.11 scale.
        poseStack.method_46416(0.0F, 0.0F, pullAmount * 0.2F);
        poseStack.method_22905(1.0F, 1.0F, 1.0F + pullAmount * 0.2F);
        poseStack.method_22907(class_7833.field_40715.rotationDegrees(side * 45.0F));
    }

    /**
     * The lift is applied before the arm pose, so it moves along the body's Y axis rather than the
     * arm's.
     */
    public static void renderThirdPerson(
        class_759 itemInHandRenderer,
        class_3881 armedModel,
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_1306 hand,
        float blockProgress,
        class_4587 poseStack,
        class_4597 buffers,
        int light
    ) {
        boolean leftHand = hand == class_1306.field_6182;

        // Let the original armed pose transform the arm bones, then draw the item directly.
        poseStack.method_22903();
        // Progress is clamped before easing because smoothstep overshoots outside 0..1.
        float verticalProgress = smoothstep(class_3532.method_15363(blockProgress, 0.0F, 1.0F));
        poseStack.method_46416(0.0F, -THIRD_PERSON_VERTICAL_LIFT * verticalProgress, 0.0F);

        armedModel.method_2803(hand, poseStack);
        applyThirdPersonBlockTransition(holder, stack, displayContext, poseStack, leftHand, blockProgress);
        itemInHandRenderer.method_3233(holder, stack, displayContext, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    /**
     * While throwing, the lift comes from the guard progress when the throw began and fades with
     * the throw; with a start guard of 1 and throwProgress 0.25 the lift is 0.125·0.75 = 0.09375.
     */
    public static void renderThirdPersonTrident(
        class_759 itemInHandRenderer,
        class_3881 armedModel,
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_1306 hand,
        float guardProgress,
        boolean throwing,
        float throwStartGuardProgress,
        float throwProgress,
        class_4587 poseStack,
        class_4597 buffers,
        int light
    ) {
        boolean leftHand = hand == class_1306.field_6182;

        // Let the original armed pose transform the arm bones, then draw the item directly.
        poseStack.method_22903();
        float transitionProgress = class_3532.method_15363(throwProgress, 0.0F, 1.0F);
        float verticalSource = throwing ? throwStartGuardProgress : guardProgress;
        float verticalProgress = smoothstep(class_3532.method_15363(verticalSource, 0.0F, 1.0F));
        if (throwing) {
            verticalProgress *= 1.0F - transitionProgress;
        }
        poseStack.method_46416(0.0F, -TRIDENT_THIRD_PERSON_VERTICAL_LIFT * verticalProgress, 0.0F);

        armedModel.method_2803(hand, poseStack);
        if (throwing) {
            applyThirdPersonTridentThrowTransition(
                holder,
                stack,
                displayContext,
                poseStack,
                leftHand,
                throwStartGuardProgress,
                transitionProgress
            );
        } else {
            // Used when not throwing: eases between the plain held pose and the full trident guard
            // by guardProgress.
            applyThirdPersonTridentTransition(displayContext, poseStack, leftHand, guardProgress);
        }
        itemInHandRenderer.method_3233(holder, stack, displayContext, leftHand, poseStack, buffers, light);
        poseStack.method_22909();
    }

    /**
     * There are three cases. Near zero it applies only the plain third-person held pose; at full
     * it applies the legacy block pose plus the inverse of the stack's display transform; in
     * between it builds both on scratch stacks and blends them.
     */
    private static void applyThirdPersonBlockTransition(
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand,
        float transitionProgress
    ) {
        float progress = smoothstep(class_3532.method_15363(transitionProgress, 0.0F, 1.0F));
        if (progress <= 1.0E-6F) {
            applyVanillaThirdPersonHeldTransform(poseStack, leftHand);
            return;
        }
        if (progress >= 0.999999F) {
            applyLegacyThirdPersonBlockTransform(poseStack, leftHand);
            // Undoing the stack model's display transform here means the model's own transform,
            // added when the item is drawn, cancels out, leaving the legacy block pose as the net
            // placement.
            applyItemTransformInverse(holder, stack, displayContext, poseStack, leftHand);
            return;
        }

        class_4587 vanillaPose = new class_4587();
        applyVanillaThirdPersonHeldTransform(vanillaPose, leftHand);

        class_4587 guardPose = new class_4587();
        applyLegacyThirdPersonBlockTransform(guardPose, leftHand);
        applyItemTransformInverse(holder, stack, displayContext, guardPose, leftHand);

        applyInterpolatedTransform(poseStack, vanillaPose, guardPose, progress);
    }

    /**
     * Same three-case scheme as the sword transition, but without the inverse display transform,
     * because the trident guard pose works that out itself.
     */
    private static void applyThirdPersonTridentTransition(
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand,
        float transitionProgress
    ) {
        float progress = smoothstep(class_3532.method_15363(transitionProgress, 0.0F, 1.0F));
        if (progress <= 1.0E-6F) {
            applyVanillaThirdPersonHeldTransform(poseStack, leftHand);
            return;
        }
        if (progress >= 0.999999F) {
            applyThirdPersonTridentGuardTransform(displayContext, poseStack, leftHand);
            return;
        }

        class_4587 vanillaPose = new class_4587();
        applyVanillaThirdPersonHeldTransform(vanillaPose, leftHand);

        class_4587 guardPose = new class_4587();
        applyThirdPersonTridentGuardTransform(displayContext, guardPose, leftHand);

        applyInterpolatedTransform(poseStack, vanillaPose, guardPose, progress);
    }

    /**
     * Blends the opposite way from the guard transition: from the guard pose at throw start, with
     * model compensation, toward the plain held pose as transitionProgress rises.
     */
    private static void applyThirdPersonTridentThrowTransition(
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand,
        float throwStartGuardProgress,
        float transitionProgress
    ) {
        class_4587 guardPose = new class_4587();
        applyThirdPersonTridentTransition(displayContext, guardPose, leftHand, throwStartGuardProgress);
        compensateTridentModelChange(holder, stack, displayContext, guardPose, leftHand);

        class_4587 vanillaPose = new class_4587();
        applyVanillaThirdPersonHeldTransform(vanillaPose, leftHand);
        applyInterpolatedTransform(
            poseStack,
            guardPose,
            vanillaPose,
            class_3532.method_15363(transitionProgress, 0.0F, 1.0F)
        );
    }

    /**
     * Splits both top matrices into translation, normalized rotation and scale; lerps translation
     * and scale, slerps rotation, and applies them to target in translate, rotate, scale order.
     * Only the position matrices of the source and destination poses are read on this path;
     * target's normal matrix is updated by its own rotate and scale calls.
     */
    private static void applyInterpolatedTransform(
        class_4587 target,
        class_4587 sourcePose,
        class_4587 destinationPose,
        float progress
    ) {
        Matrix4f source = sourcePose.method_23760().method_23761();
        Matrix4f destination = destinationPose.method_23760().method_23761();

        // The end points copy the whole matrix, including anything the translation/rotation/scale
        // split cannot hold, so a blend that starts or finishes is exact.
        if (progress <= 1.0E-6F) {
            applyExactTransform(target, sourcePose);
            return;
        }
        if (progress >= 0.999999F) {
            applyExactTransform(target, destinationPose);
            return;
        }

        Vector3f sourceTranslation = source.getTranslation(new Vector3f());
        Vector3f destinationTranslation = destination.getTranslation(new Vector3f());
        Quaternionf sourceRotation = source.getUnnormalizedRotation(new Quaternionf()).normalize();
        Quaternionf destinationRotation = destination.getUnnormalizedRotation(new Quaternionf()).normalize();
        Vector3f sourceScale = source.getScale(new Vector3f());
        Vector3f destinationScale = destination.getScale(new Vector3f());

        target.method_46416(
            class_3532.method_16439(progress, sourceTranslation.x(), destinationTranslation.x()),
            class_3532.method_16439(progress, sourceTranslation.y(), destinationTranslation.y()),
            class_3532.method_16439(progress, sourceTranslation.z(), destinationTranslation.z())
        );
        // A copy of sourceRotation is slerped, so the decomposed values are not changed in place.
        target.method_22907(new Quaternionf(sourceRotation).slerp(destinationRotation, progress));
        target.method_22905(
            class_3532.method_16439(progress, sourceScale.x(), destinationScale.x()),
            class_3532.method_16439(progress, sourceScale.y(), destinationScale.y()),
            class_3532.method_16439(progress, sourceScale.z(), destinationScale.z())
        );
    }

    /**
     * Multiplies both the position matrix and the normal matrix of target by copies of source's,
     * so source is not modified.
     */
    private static void applyExactTransform(class_4587 target, class_4587 source) {
        target.method_34425(new Matrix4f(source.method_23760().method_23761()));
        target.method_23760().method_23762().mul(new Matrix3f(source.method_23760().method_23762()));
    }

    /**
     * The right hand uses the legacy block pose plus a -45° Z roll. For the left hand, the
     * right-hand pose is combined with the in-hand trident model's right-hand render transform,
     * mirrored across X, and then the left-hand render transform is removed, so the drawn
     * left-hand trident is the mirror image of the right.
     */
    private static void applyThirdPersonTridentGuardTransform(
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand
    ) {
        if (!leftHand) {
            applyLegacyThirdPersonBlockTransform(poseStack, false);
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(-45.0F));
            return;
        }

        class_310 minecraft = class_310.method_1551();
        class_1087 tridentModel = minecraft.method_1554().method_4742(class_918.field_40530);

        class_4587 rightGuardPose = new class_4587();
        applyLegacyThirdPersonBlockTransform(rightGuardPose, false);
        rightGuardPose.method_22907(class_7833.field_40718.rotationDegrees(-45.0F));

        Matrix4f rightRenderMatrix = createTridentRenderTransform(tridentModel, class_811.field_4320, false);
        Matrix4f rightFullMatrix = new Matrix4f(rightGuardPose.method_23760().method_23761())
            .mul(rightRenderMatrix);

        // Mirror the full right-hand transform across the X axis to get the left-hand one.
        Matrix4f mirror = new Matrix4f().scale(-1.0F, 1.0F, 1.0F);
        // Multiplying by the mirror on both sides flips X in both the input and output spaces,
        // turning a right-hand transform into its left-hand mirror.
        Matrix4f mirroredFullMatrix = new Matrix4f(mirror).mul(rightFullMatrix).mul(mirror);

        Matrix4f leftRenderMatrix = createTridentRenderTransform(tridentModel, displayContext, true);
        // mul and invert change their receivers in place; both matrices are local copies, so
        // nothing shared is altered.
        Matrix4f leftGuardMatrix = mirroredFullMatrix.mul(leftRenderMatrix.invert());
        applyMatrixTransform(poseStack, leftGuardMatrix);
    }

    /**
     * Reproduces the model-side part of drawing: the display transform for the given context
     * (skipped when it is the identity), then centering and flipping. It returns a copy of the
     * result.
     */
    private static Matrix4f createTridentRenderTransform(
        class_1087 model,
        class_811 displayContext,
        boolean applyLeftHand
    ) {
        class_4587 transformPose = new class_4587();
        class_804 transform = model.method_4709().method_3503(displayContext);
        if (transform != class_804.field_4284) {
            transform.method_23075(applyLeftHand, transformPose);
        }

        // Center the model and flip Y and Z, as the built-in item render pass does.
        transformPose.method_46416(-0.5F, -0.5F, -0.5F);
        transformPose.method_22905(1.0F, -1.0F, -1.0F);
        return new Matrix4f(transformPose.method_23760().method_23761());
    }

    /**
     * The normal matrix gets the inverse-transpose of the upper 3×3, which keeps normals correct
     * under the mirror's negative X scale; the matrix must be invertible.
     */
    private static void applyMatrixTransform(class_4587 target, Matrix4f matrix) {
        target.method_34425(new Matrix4f(matrix));
        Matrix3f normal = new Matrix3f(matrix).invert().transpose();
        target.method_23760().method_23762().mul(normal);
    }

    /**
     * Turns -90° about X and 180° about Y, then offsets by a sixteenth toward the hand's side,
     * 0.125 up and 0.625 forward.
     */
    private static void applyVanillaThirdPersonHeldTransform(class_4587 poseStack, boolean leftHand) {
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
        poseStack.method_46416(leftHand ? -0.0625F : 0.0625F, 0.125F, -0.625F);
    }

    /**
     * A fixed chain whose order matters, since each step works in the space the previous one left.
     * The left hand takes its own offsets and a 35° turn instead of 45°, so it is not a pure
     * mirror. Net uniform scale is 0.625·1.5 = 0.9375.
     */
    private static void applyLegacyThirdPersonBlockTransform(class_4587 poseStack, boolean leftHand) {
        float side = leftHand ? -1.0F : 1.0F;

        poseStack.method_46416((leftHand ? 1.0F : -1.0F) / 16.0F, 0.4375F, 0.0625F);
        poseStack.method_46416(leftHand ? -0.035F : 0.05F, leftHand ? 0.045F : 0.0F, leftHand ? -0.135F : -0.1F);
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(side * -50.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-10.0F));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(side * -60.0F));
        poseStack.method_46416(0.0F, 0.1875F, 0.0F);
        poseStack.method_22905(0.625F, 0.625F, 0.625F);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(180.0F));
        poseStack.method_22907(class_7833.field_40713.rotationDegrees(-100.0F));
        poseStack.method_22907(class_7833.field_40715.rotationDegrees(leftHand ? 35.0F : 45.0F));
        poseStack.method_46416(0.0F, -0.3F, 0.0F);
        poseStack.method_22905(1.5F, 1.5F, 1.5F);
        poseStack.method_22907(class_7833.field_40715.rotationDegrees(50.0F));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(335.0F));
        poseStack.method_46416(-0.9375F, -0.0625F, 0.0F);
        poseStack.method_46416(0.5F, 0.5F, 0.25F);
        poseStack.method_22907(class_7833.field_40715.rotationDegrees(180.0F));
        poseStack.method_46416(0.0F, 0.0F, 0.28125F);
        poseStack.method_46416(-0.0625F, -0.0625F, 0.0F);
    }

    private static void applyItemTransformInverse(
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand
    ) {
        class_310 minecraft = class_310.method_1551();
        // Looks up the model the item renderer would pick for this stack, holder and world, with
        // seed 0.
        class_1087 model = minecraft.method_1480().method_4019(stack, holder.method_37908(), holder, 0);
        class_804 transform = model.method_4709().method_3503(displayContext);
        applyItemTransformInverse(transform, poseStack, leftHand);
    }

    /**
     * Applies the in-hand trident model's display transform and then the inverse of the current
     * stack model's, so that after drawing, the net effect equals the in-hand model's transform.
     */
    private static void compensateTridentModelChange(
        class_1309 holder,
        class_1799 stack,
        class_811 displayContext,
        class_4587 poseStack,
        boolean leftHand
    ) {
        class_310 minecraft = class_310.method_1551();

        class_1087 inHandModel = minecraft.method_1554().method_4742(class_918.field_40530);
        class_804 inHandTransform = inHandModel.method_4709().method_3503(displayContext);
        if (inHandTransform != class_804.field_4284) {
            inHandTransform.method_23075(leftHand, poseStack);
        }

        class_1087 currentModel = minecraft.method_1480().method_4019(stack, holder.method_37908(), holder, 0);
        class_804 currentTransform = currentModel.method_4709().method_3503(displayContext);
        applyItemTransformInverse(currentTransform, poseStack, leftHand);
    }

    /**
     * Undoes a display transform by applying its parts in reverse order: inverse scale, inverse
     * rotation, negated translation. The identity transform returns early. For the left hand the
     * Y/Z angles and X translation are negated, mirroring the way the forward transform treats
     * that hand.
     */
    private static void applyItemTransformInverse(class_804 itemTransform, class_4587 poseStack, boolean leftHand) {
        if (itemTransform == class_804.field_4284) {
            return;
        }

        float xRot = itemTransform.field_4287.x();
        float yRot = leftHand ? -itemTransform.field_4287.y() : itemTransform.field_4287.y();
        float zRot = leftHand ? -itemTransform.field_4287.z() : itemTransform.field_4287.z();
        Quaternionf vanillaRotation = new Quaternionf().rotationXYZ(
            xRot * ((float) Math.PI / 180.0F),
            yRot * ((float) Math.PI / 180.0F),
            zRot * ((float) Math.PI / 180.0F)
        );
        // For a unit quaternion the conjugate is its inverse; rotationXYZ builds a unit
        // quaternion.
        Quaternionf inverseRotation = vanillaRotation.conjugate();

        poseStack.method_22905(
            1.0F / itemTransform.field_4285.x(),
            1.0F / itemTransform.field_4285.y(),
            1.0F / itemTransform.field_4285.z()
        );
        poseStack.method_22907(inverseRotation);
        poseStack.method_46416(
            (leftHand ? -1.0F : 1.0F) * -itemTransform.field_4286.x(),
            -itemTransform.field_4286.y(),
            -itemTransform.field_4286.z()
        );
    }

    /**
     * Computes 3p² − 2p³, with zero slope at both ends: 0 → 0, 0.25 → 0.15625, 0.5 → 0.5, 1 → 1.
     * Callers clamp the input to 0..1 first.
     */
    private static float smoothstep(float progress) {
        return progress * progress * (3.0F - 2.0F * progress);
    }
}
