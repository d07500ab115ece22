/*
 * Takes over first-person drawing in method_3228 for a hand that is guarding or easing out of a
 * guard. It hands the draw to LegacySwordBlockingRenderer and cancels the vanilla call. Two HEAD
 * injections split the work by item type: class_1835 stacks reach only the trident handler and all
 * other stacks only the sword handler, so at most one of them cancels for a given stack. Guarding
 * requires the hand to be the player's method_6058 hand holding a guard-active method_6030 stack.
 * Progress and transition tracking come per hand from GuardAnimationState.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.GuardAnimationState;
import com.bravavia.universalblock.client.LegacySwordBlockingRenderer;
import com.bravavia.universalblock.guard.GuardStackState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_759.class)
public abstract class ItemInHandRendererMixin {
    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void universalBlock$renderLegacySwordBlock(
        class_742 player,
        float partialTick,
        float pitch,
        class_1268 hand,
        float swingProgress,
        class_1799 stack,
        float equipProgress,
        class_4587 poseStack,
        class_4597 bufferSource,
        int combinedLight,
        CallbackInfo callback
    ) {
        // class_1835 stacks are left to the trident injection below.
        if (stack.method_7909() instanceof class_1835) {
            return;
        }
        float progress = GuardAnimationState.swordProgress(hand, partialTick);
        boolean guarding = player.method_6115()
            && player.method_6058() == hand
            && GuardStackState.isGuardActive(player.method_6030());
        // After use stops, the guard pose keeps drawing while progress is above the epsilon and
        // GuardAnimationState still tracks this same stack for the hand. A stack swapped in
        // renders normally.
        boolean releaseTransition = progress > 0.0001F
            && GuardAnimationState.isSwordTransitionStack(hand, stack);
        if (!guarding && !releaseTransition) {
            return;
        }

        // field_5808 maps to method_6068, and the other hand maps to its method_5928.
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        // class_1829 stacks get the sword pose, driven by swingProgress and an impact offset.
        // Other guard items get the generic pose, driven by equipProgress instead.
        if (stack.method_7909() instanceof class_1829) {
            LegacySwordBlockingRenderer.renderFirstPerson(
                (class_759) (Object) this,
                player,
                stack,
                arm,
                swingProgress,
                progress,
                GuardAnimationState.swordImpactOffsetPixels(hand, partialTick),
                poseStack,
                bufferSource,
                combinedLight
            );
        } else {
            LegacySwordBlockingRenderer.renderFirstPersonGenericGuard(
                (class_759) (Object) this,
                player,
                stack,
                arm,
                equipProgress,
                progress,
                poseStack,
                bufferSource,
                combinedLight
            );
        }
        // Cancelling stops vanilla from drawing this hand a second time on top of the custom pose.
        callback.cancel();
    }

    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true)
    private void universalBlock$renderTridentGuardAndThrowTransition(
        class_742 player,
        float partialTick,
        float pitch,
        class_1268 hand,
        float swingProgress,
        class_1799 stack,
        float equipProgress,
        class_4587 poseStack,
        class_4597 bufferSource,
        int combinedLight,
        CallbackInfo callback
    ) {
        if (!(stack.method_7909() instanceof class_1835)) {
            return;
        }

        float progress = GuardAnimationState.tridentProgress(hand, partialTick);
        boolean guarding = player.method_6115()
            && player.method_6058() == hand
            && GuardStackState.isGuardActive(player.method_6030());
        // Both transitions require this match, so a trident swapped into the hand mid-animation
        // falls back to vanilla drawing unless the hand is actively guarding.
        boolean sameTrackedTrident = GuardAnimationState.isTridentTransitionStack(hand, stack);
        boolean releaseTransition = progress > 0.0001F && sameTrackedTrident;
        // The throw transition does not depend on guard progress, so the hand stays under custom
        // drawing while it blends into the throw even at zero progress.
        boolean throwTransition = sameTrackedTrident
            && GuardAnimationState.isFirstPersonTridentThrowTransitionActive(hand);
        if (!guarding && !releaseTransition && !throwTransition) {
            return;
        }

        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        // Unlike the sword path, this passes both partialTick and equipProgress, along with the
        // guarding and throw flags, the throw's start progress and its current blend.
        LegacySwordBlockingRenderer.renderFirstPersonTrident(
            (class_759) (Object) this,
            player,
            stack,
            arm,
            partialTick,
            swingProgress,
            equipProgress,
            progress,
            guarding,
            throwTransition,
            GuardAnimationState.firstPersonTridentThrowStartProgress(hand),
            GuardAnimationState.firstPersonTridentThrowTransition(hand, partialTick),
            poseStack,
            bufferSource,
            combinedLight
        );
        callback.cancel();
    }
}
