/*
 * Poses the guarding arm of class_572 through two hooks around the method_29353 call in
 * method_17087. The hook before that call snapshots the guarding arm's three rotations into a weak
 * map. The hook after it removes the snapshot, restores it when the arm still matches, then blends
 * in the guard pose by animation progress. class_1829 and class_1835 stacks cancel the walk swing
 * and lower the arm by a fixed angle. Other items lerp toward a fixed raised pose.
 */
package com.bravavia.universalblock.creativeguard.client.mixin.render;

import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardAnimationState;
import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardArmBasePose;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_3532;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_572.class, priority = 900)
@Environment(EnvType.CLIENT)
public abstract class CreativeGuardHumanoidModelMixin<T extends class_1309> {
    /**
     * π/5 radians (36°), subtracted from field_3654 in proportion to progress.
     */
    @Unique
    private static final float universalBlock$creativeLegacyBlockArmDrop = 0.62831855F;
    /**
     * Weak keys let entries for unreferenced entities be dropped. Each entry is written by the
     * before hook and removed by the after hook of the same call.
     */
    @Unique
    private static final Map<class_1309, CreativeGuardArmBasePose> universalBlock$creativeGuardArmBasePoses = new WeakHashMap<>();

    @Shadow
    @Final
    public class_630 field_3401;

    @Shadow
    @Final
    public class_630 field_27433;

    @Inject(
            method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_572;method_29353(Lnet/minecraft/class_1309;F)V"),
            require = 0
    )
    private void universalBlock$captureCreativeGuardArmBeforeVanillaSwing(
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci
    ) {
        // A non-guarding entity's old snapshot is removed so a later frame cannot restore it.
        class_1306 arm = universalBlock$activeCreativeGuardArm(entity);
        if (arm == null) {
            universalBlock$creativeGuardArmBasePoses.remove(entity);
            return;
        }
        class_630 modelArm = arm == class_1306.field_6183 ? field_3401 : field_27433;
        universalBlock$creativeGuardArmBasePoses.put(entity, new CreativeGuardArmBasePose(
                arm,
                modelArm.field_3654,
                modelArm.field_3675,
                modelArm.field_3674
        ));
    }

    @Inject(
            method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_572;method_29353(Lnet/minecraft/class_1309;F)V",
                    shift = At.Shift.AFTER
            ),
            require = 0
    )
    private void universalBlock$applyCreativeGuardPose(
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci
    ) {
        if (!(entity instanceof class_1657 player)) {
            return;
        }
        // Partial tick is ageInTicks minus field_6012, clamped to 0..1. For example, 100.4 against
        // 100 gives 0.4.
        float partialTick = class_3532.method_15363(ageInTicks - entity.field_6012, 0.0F, 1.0F);
        float progress = CreativeGuardAnimationState.thirdPersonProgress(entity, partialTick);
        // The snapshot is removed before the progress check so it never outlives this call. While
        // a guard fades out, the before hook stored nothing, so this value is null.
        CreativeGuardArmBasePose basePose = universalBlock$creativeGuardArmBasePoses.remove(entity);
        if (progress <= 0.0001F) {
            return;
        }

        class_1268 hand = CreativeGuardController.hand(player);
        class_1306 arm = hand == class_1268.field_5808 ? entity.method_6068() : entity.method_6068().method_5928();
        class_630 modelArm = arm == class_1306.field_6183 ? field_3401 : field_27433;
        // The snapshot is applied only to the same arm, undoing what method_29353 set on it.
        if (basePose != null && basePose.arm == arm) {
            modelArm.field_3654 = basePose.xRot;
            modelArm.field_3675 = basePose.yRot;
            modelArm.field_3674 = basePose.zRot;
        }

        class_1799 stack = player.method_5998(hand);
        if (!(stack.method_7909() instanceof class_1829) && !(stack.method_7909() instanceof class_1835)) {
            float side = arm == class_1306.field_6183 ? 1.0F : -1.0F;
            // 非剑、非三叉戟物品使用通用前举姿势。
            modelArm.field_3654 = class_3532.method_16439(progress, modelArm.field_3654, -1.15F);
            modelArm.field_3675 = class_3532.method_16439(progress, modelArm.field_3675, side * -0.35F);
            modelArm.field_3674 = class_3532.method_16439(progress, modelArm.field_3674, side * 0.05F);
            return;
        }

        // 剑与三叉戟：抵消走路摆臂，再按旧版格挡姿势下压手臂。
        modelArm.field_3654 -= universalBlock$creativeGuardArmWalkSwing(entity, arm, limbSwing, limbSwingAmount)
                * progress;
        modelArm.field_3654 -= universalBlock$creativeLegacyBlockArmDrop * progress;
    }

    @Unique
    private static float universalBlock$creativeGuardArmWalkSwing(
            class_1309 entity,
            class_1306 arm,
            float walkAnimationPos,
            float walkAnimationSpeed
    ) {
        // When method_6003() exceeds 4, the scale is (method_1027() / 0.2) cubed, floored at 1. A
        // value of 0.4 gives 2, then 8, dividing the swing by 8.
        float movementScale = 1.0F;
        if (entity.method_6003() > 4) {
            movementScale = (float) entity.method_18798().method_1027();
            movementScale /= 0.2F;
            movementScale *= movementScale * movementScale;
        }
        movementScale = Math.max(1.0F, movementScale);
        // The π offset puts the field_6183 arm half a cycle from the other arm. The 2.0 and 0.5
        // factors cancel, leaving method_15362(phase) × walkAnimationSpeed / movementScale.
        float phase = walkAnimationPos * 0.6662F
                + (arm == class_1306.field_6183 ? (float) Math.PI : 0.0F);
        return class_3532.method_15362(phase) * 2.0F * walkAnimationSpeed * 0.5F / movementScale;
    }

    @Unique
    private static class_1306 universalBlock$activeCreativeGuardArm(class_1309 entity) {
        // Returns null for non-players and for players not guarding. Otherwise field_5808 maps to
        // method_6068() and the other hand to its method_5928().
        if (entity instanceof class_1657 player && CreativeGuardController.isActive(player)) {
            class_1268 hand = CreativeGuardController.hand(player);
            return hand == class_1268.field_5808 ? entity.method_6068() : entity.method_6068().method_5928();
        }
        return null;
    }
}
