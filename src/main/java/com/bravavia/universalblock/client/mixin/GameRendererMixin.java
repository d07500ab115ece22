/*
 * Replaces the first call from method_3172 to method_3186 so vanilla's view motion fades out while
 * a guard pose is shown. When the player is actively guarding, or a sword or trident guard
 * animation is still easing in or out, a scaled copy of the walking bob is applied instead. Its
 * strength falls with a smoothstep of the guard progress. With no player, or no progress, the
 * original method runs unchanged.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.GuardAnimationState;
import com.bravavia.universalblock.guard.GuardStackState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {
    @Shadow
    @Final
    private class_310 field_4015;

    @Shadow
    private void method_3186(class_4587 poseStack, float partialTick) {
    }

    @Redirect(
        method = "method_3172",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_757;method_3186(Lnet/minecraft/class_4587;F)V",
            ordinal = 0
        )
    )
    private void universalBlock$stabilizeGuardingHand(
        class_757 renderer,
        class_4587 poseStack,
        float partialTick
    ) {
        class_746 player = this.field_4015.field_1724;
        if (player == null) {
            this.method_3186(poseStack, partialTick);
            return;
        }

        boolean activelyGuarding = player.method_6115()
            && GuardStackState.isGuardActive(player.method_6030());
        // Active guarding forces full progress. Otherwise the largest of the four per-hand
        // animation progresses is used, so the bob fades back in as a guard is released.
        float progress = activelyGuarding ? 1.0F : universalBlock$guardProgress(partialTick);
        // The epsilon treats float noise as zero progress, so idle frames take the untouched
        // vanilla path.
        if (progress <= 0.000001F) {
            this.method_3186(poseStack, partialTick);
            return;
        }

        // At progress 1, smoothstep gives 1 and suppression 0, so no bob is applied at all. At
        // 0.25, smoothstep gives 0.15625 and the bob keeps 0.84375 of its strength.
        float vanillaSuppression = 1.0F - universalBlock$smoothstep(progress);
        if (vanillaSuppression <= 0.000001F) {
            return;
        }
        universalBlock$applyMovementBob(poseStack, player, partialTick, vanillaSuppression);
    }

    /**
     * Takes the maximum over both hands and both animation kinds, so any single one still in
     * motion keeps the bob suppressed.
     */
    private static float universalBlock$guardProgress(float partialTick) {
        float swordProgress = Math.max(
            GuardAnimationState.swordProgress(class_1268.field_5808, partialTick),
            GuardAnimationState.swordProgress(class_1268.field_5810, partialTick)
        );
        float tridentProgress = Math.max(
            GuardAnimationState.tridentProgress(class_1268.field_5808, partialTick),
            GuardAnimationState.tridentProgress(class_1268.field_5810, partialTick)
        );
        return Math.max(swordProgress, tridentProgress);
    }

    /**
     * Applies vanilla's walking bob, scaled down by the given factor so it fades
     * out as the guard pose takes over.
     */
    private static void universalBlock$applyMovementBob(
        class_4587 poseStack,
        class_746 player,
        float partialTick,
        float vanillaSuppression
    ) {
        // Walk distance is interpolated from field_6039 toward field_5973 by partialTick and
        // negated before it feeds the sine and cosine terms below.
        float walkDistanceDelta = player.field_5973 - player.field_6039;
        float walkDistance = -(player.field_5973 + walkDistanceDelta * partialTick);
        // bobScale is the interpolated field_7505 to field_7483 value times the suppression, so
        // every translation and rotation below shrinks in proportion to it.
        float bobScale = class_3532.method_16439(partialTick, player.field_7505, player.field_7483)
            * vanillaSuppression;

        poseStack.method_46416(
            class_3532.method_15374(walkDistance * ((float) Math.PI)) * bobScale * 0.5F,
            -Math.abs(class_3532.method_15362(walkDistance * ((float) Math.PI)) * bobScale),
            0.0F);
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(
            class_3532.method_15374(walkDistance * ((float) Math.PI)) * bobScale * 3.0F));
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(
            Math.abs(class_3532.method_15362(walkDistance * ((float) Math.PI) - 0.2F) * bobScale) * 5.0F));
    }

    /**
     * Cubic 3x² − 2x³ on the input clamped to 0..1: 0 gives 0, 0.5 gives 0.5 and 1 gives 1, with
     * zero slope at both ends.
     */
    private static float universalBlock$smoothstep(float value) {
        float clamped = class_3532.method_15363(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }
}
