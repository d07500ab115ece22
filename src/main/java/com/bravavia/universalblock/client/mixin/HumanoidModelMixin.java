/*
 * Reposes one arm of class_572 models while an entity is guarding, working around the method_29353
 * step inside method_17087. An injection just before that call snapshots the active guard arm's
 * rotations. An injection just after it restores that snapshot, then blends the arm according to
 * GuardAnimationState. During a trident throw transition it blends toward the current vanilla
 * angles, for generic guard items toward a fixed forward hold, and otherwise it lowers the arm
 * into a legacy block pose. Per-entity state lives in two static maps keyed weakly by entity.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.ArmTransitionState;
import com.bravavia.universalblock.client.GuardAnimationState;
import com.bravavia.universalblock.client.GuardArmBasePose;
import com.bravavia.universalblock.guard.GuardStackState;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_572.class)
public abstract class HumanoidModelMixin<T extends class_1309> {
    /**
     * Equals π/5 radians, 36 degrees, taken off the arm pitch at full guard progress.
     */
    private static final float LEGACY_BLOCK_ARM_DROP = 0.62831855F;
    /**
     * Holds per-entity throw and arm-pose state; an entity's entry is dropped whenever the guard
     * pose is not applied.
     */
    private static final Map<class_1309, ArmTransitionState> TRIDENT_ARM_TRANSITIONS = new WeakHashMap<>();
    /**
     * Filled by the before-swing injection and taken out with remove by the after-swing injection,
     * so each snapshot serves at most one frame.
     */
    private static final Map<class_1309, GuardArmBasePose> GUARD_ARM_BASE_POSES = new WeakHashMap<>();

    @Shadow
    @Final
    public class_630 field_3401;

    @Shadow
    @Final
    public class_630 field_27433;

    @Inject(
        method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_572;method_29353(Lnet/minecraft/class_1309;F)V"
        )
    )
    private void universalBlock$captureGuardArmBeforeVanillaSwing(
        T entity,
        float limbSwing,
        float limbSwingAmount,
        float ageInTicks,
        float netHeadYaw,
        float headPitch,
        CallbackInfo callbackInfo
    ) {
        class_1306 activeGuardArm = universalBlock$activeGuardArm(entity);
        if (activeGuardArm == null) {
            // Clears any stale snapshot so a later frame cannot restore a pose left over from an
            // earlier guard.
            GUARD_ARM_BASE_POSES.remove(entity);
            return;
        }
        // field_6183 selects field_3401; any other arm selects field_27433.
        class_630 modelArm = activeGuardArm == class_1306.field_6183
            ? this.field_3401
            : this.field_27433;
        GUARD_ARM_BASE_POSES.put(
            entity,
            new GuardArmBasePose(
                activeGuardArm,
                modelArm.field_3654,
                modelArm.field_3675,
                modelArm.field_3674
            )
        );
    }

    @Inject(
        method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_572;method_29353(Lnet/minecraft/class_1309;F)V",
            shift = At.Shift.AFTER
        )
    )
    private void universalBlock$applyThirdPersonGuardPose(
        T entity,
        float limbSwing,
        float limbSwingAmount,
        float ageInTicks,
        float netHeadYaw,
        float headPitch,
        CallbackInfo callbackInfo
    ) {
        // ageInTicks minus the whole tick count field_6012 leaves the fraction of the current
        // tick; clamping keeps it within 0..1.
        float partialTick = class_3532.method_15363(ageInTicks - entity.field_6012, 0.0F, 1.0F);
        float progress = GuardAnimationState.updateThirdPersonGuard(entity, partialTick);
        class_1306 arm = GuardAnimationState.thirdPersonGuardArm(entity);
        boolean tridentThrowTransition =
            GuardAnimationState.isThirdPersonTridentThrowTransitionActive(entity);
        // Removed before any early return, so no snapshot outlives this frame.
        GuardArmBasePose basePose = GUARD_ARM_BASE_POSES.remove(entity);
        // With no arm, or negligible progress and no throw transition, the vanilla pose is left as
        // is and the transition state is discarded.
        if (arm == null || (progress <= 0.0001F && !tridentThrowTransition)) {
            TRIDENT_ARM_TRANSITIONS.remove(entity);
            return;
        }

        class_630 modelArm = arm == class_1306.field_6183 ? this.field_3401 : this.field_27433;
        // Skipped during a throw, because the throw blend below reads the current post-swing
        // angles as its target; it is also skipped when the snapshot belongs to the other arm.
        if (!tridentThrowTransition && basePose != null && basePose.arm == arm) {
            // Restore the arm pose captured before vanilla's swing step.
            modelArm.field_3654 = basePose.xRot;
            modelArm.field_3675 = basePose.yRot;
            modelArm.field_3674 = basePose.zRot;
        }

        ArmTransitionState state = TRIDENT_ARM_TRANSITIONS.computeIfAbsent(
            entity,
            ignored -> new ArmTransitionState()
        );
        // Switching arms resets the state, so values recorded for one arm never blend into the
        // other.
        if (state.arm != arm) {
            state.reset(arm);
        }

        if (tridentThrowTransition) {
            // beginThrow is called only on a throw's first frame, while throwTransition is still
            // false; the other branches clear that flag again.
            if (!state.throwTransition) {
                state.beginThrow(modelArm);
            }
            float blend = GuardAnimationState.thirdPersonTridentThrowTransition(entity);
            float vanillaX = modelArm.field_3654;
            float vanillaY = modelArm.field_3675;
            float vanillaZ = modelArm.field_3674;
            // Each angle is method_16439 of the throw-start value and the current vanilla value,
            // weighted by blend.
            modelArm.field_3654 = class_3532.method_16439(blend, state.throwStartX, vanillaX);
            modelArm.field_3675 = class_3532.method_16439(blend, state.throwStartY, vanillaY);
            modelArm.field_3674 = class_3532.method_16439(blend, state.throwStartZ, vanillaZ);
        } else if (GuardAnimationState.isThirdPersonGenericGuardItem(entity)) {
            state.throwTransition = false;
            // Blend toward a fixed forward-facing hold for generic guard items.
            float horizontalSign = arm == class_1306.field_6183 ? 1.0F : -1.0F;
            // Pitch targets −1.15 for both arms; yaw −0.35 and roll 0.05 for field_6183, mirrored
            // to +0.35 and −0.05 for the other arm.
            modelArm.field_3654 = class_3532.method_16439(progress, modelArm.field_3654, -1.15F);
            modelArm.field_3675 = class_3532.method_16439(progress, modelArm.field_3675, horizontalSign * -0.35F);
            modelArm.field_3674 = class_3532.method_16439(progress, modelArm.field_3674, horizontalSign * 0.05F);
        } else {
            // Both subtractions below scale with progress, so at 0.5 the arm keeps half its walk
            // swing and drops by π/10.
            state.throwTransition = false;
            // Take the walk swing out of the guarding arm.
            modelArm.field_3654 -= universalBlock$guardArmWalkSwing(
                entity,
                arm,
                limbSwing,
                limbSwingAmount
            ) * progress;

            // Lower the arm into the legacy block pose.
            modelArm.field_3654 -= LEGACY_BLOCK_ARM_DROP * progress;
        }
        // record is called on each branch that reaches here, after the arm has been posed.
        state.record(modelArm);
    }

    /**
     * Returns the walk swing that vanilla's humanoid model adds to this arm's pitch.
     */
    private static float universalBlock$guardArmWalkSwing(
        class_1309 entity,
        class_1306 arm,
        float limbSwing,
        float limbSwingAmount
    ) {
        // Scale stays 1 unless method_6003 exceeds 4. Then method_1027 is divided by 0.2 and
        // cubed, so 0.4 gives 2 and then 8. The max keeps the scale at least 1.
        float movementScale = 1.0F;
        if (entity.method_6003() > 4) {
            movementScale = (float) entity.method_18798().method_1027();
            movementScale /= 0.2F;
            movementScale *= movementScale * movementScale;
        }
        movementScale = Math.max(1.0F, movementScale);

        // 0.6662 sets the swing rate; field_6183 adds a π offset, which flips the sign of its
        // cosine relative to the other arm.
        float phase = limbSwing * 0.6662F
            + (arm == class_1306.field_6183 ? (float) Math.PI : 0.0F);
        // The 2.0 and 0.5 factors cancel, leaving method_15362(phase) times limbSwingAmount
        // divided by movementScale.
        return class_3532.method_15362(phase) * 2.0F * limbSwingAmount * 0.5F / movementScale;
    }

    /**
     * Returns null unless method_6115 is true and the method_6030 stack is guard-active. The using
     * hand then maps to an arm: field_5808 gives method_6068, and the other hand gives its
     * method_5928.
     */
    private static class_1306 universalBlock$activeGuardArm(class_1309 entity) {
        if (!entity.method_6115() || !GuardStackState.isGuardActive(entity.method_6030())) {
            return null;
        }
        return entity.method_6058() == class_1268.field_5808
            ? entity.method_6068()
            : entity.method_6068().method_5928();
    }
}
