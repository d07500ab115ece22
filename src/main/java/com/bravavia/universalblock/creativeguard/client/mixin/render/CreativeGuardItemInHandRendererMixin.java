/*
 * Takes over first-person hand rendering in class_759.method_3228 for a hand that is guarding, or
 * whose guard progress is still above 0.0001 on the stack the animation state tracks. An empty
 * hand is drawn by renderEmptyArmLinear and a held item by renderHeldItem, and vanilla drawing of
 * that hand is then cancelled. Per-hand flags on the renderer instance record whether the drawn
 * stack is mid-swap, and are passed to renderHeldItem.
 */
package com.bravavia.universalblock.creativeguard.client.mixin.render;

import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardAnimationState;
import com.bravavia.universalblock.creativeguard.client.render.CreativeGuardFirstPersonRenderer;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_759.class, priority = 1200)
@Environment(EnvType.CLIENT)
public abstract class CreativeGuardItemInHandRendererMixin {
    /**
     * Set when the drawn stack differs from the player's stack in that hand. It stays set until
     * they match again with equippedProgress at most 0.001. The off-hand field follows the same
     * rule.
     */
    @Unique
    private boolean universalBlock$mainHandItemTransition;

    @Unique
    private boolean universalBlock$offHandItemTransition;

    @Inject(method = "method_3228", at = @At("HEAD"), cancellable = true, require = 0)
    private void universalBlock$renderCreativeGuard(
            class_742 player,
            float partialTick,
            float pitch,
            class_1268 hand,
            float swingProgress,
            class_1799 stack,
            float equippedProgress,
            class_4587 poseStack,
            class_4597 buffer,
            int combinedLight,
            CallbackInfo ci
    ) {
        boolean activelyGuardingThisHand =
                CreativeGuardController.isActive(player)
                        && CreativeGuardController.hand(player) == hand;
        float progress = CreativeGuardAnimationState.firstPersonProgress(hand, partialTick);
        float attackPulse =
                CreativeGuardAnimationState.firstPersonAttackPulse(hand, partialTick);
        float interactionPulse =
                CreativeGuardAnimationState.firstPersonInteractionPulse(hand, partialTick);
        // Lets the animation finish after the guard ends, but only on a stack that
        // isFirstPersonTransitionStack accepts.
        boolean finishingTransition = progress > 0.0001F
                && CreativeGuardAnimationState.isFirstPersonTransitionStack(hand, stack);
        if (!activelyGuardingThisHand && !finishingTransition) {
            return;
        }

        class_1306 arm = hand == class_1268.field_5808
                ? player.method_6068()
                : player.method_6068().method_5928();
        // An empty field_6182 arm returns before the cancel, leaving that arm to vanilla.
        if (stack.method_7960()) {
            if (arm == class_1306.field_6182) {
                return;
            }
            CreativeGuardFirstPersonRenderer.renderEmptyArmLinear(
                    player,
                    arm,
                    equippedProgress,
                    progress,
                    swingProgress,
                    attackPulse,
                    interactionPulse,
                    poseStack,
                    buffer,
                    combinedLight
            );
        } else {
            boolean itemTransition =
                    universalBlock$updateItemTransition(player, hand, stack, equippedProgress);
            CreativeGuardFirstPersonRenderer.renderHeldItem(
                    (class_759) (Object) this,
                    player,
                    stack,
                    arm,
                    partialTick,
                    swingProgress,
                    equippedProgress,
                    progress,
                    itemTransition,
                    poseStack,
                    buffer,
                    combinedLight
            );
        }
        // Reached only after one of the custom draws. Every early return leaves vanilla rendering
        // in place.
        ci.cancel();
    }

    @Unique
    private boolean universalBlock$updateItemTransition(
            class_742 player,
            class_1268 hand,
            class_1799 renderedStack,
            float equippedProgress
    ) {
        // mismatch is true when method_7973 rejects the drawn stack against method_5998(hand).
        boolean mismatch = !class_1799.method_7973(renderedStack, player.method_5998(hand));
        if (hand == class_1268.field_5808) {
            if (mismatch) {
                universalBlock$mainHandItemTransition = true;
            }
            // Example: after a swap the flag stays set on matching frames at equippedProgress 0.3,
            // and clears on the first matching frame at 0.0.
            if (universalBlock$mainHandItemTransition && !mismatch && equippedProgress <= 0.001F) {
                universalBlock$mainHandItemTransition = false;
            }
            return universalBlock$mainHandItemTransition;
        }
        if (mismatch) {
            universalBlock$offHandItemTransition = true;
        }
        if (universalBlock$offHandItemTransition && !mismatch && equippedProgress <= 0.001F) {
            universalBlock$offHandItemTransition = false;
        }
        return universalBlock$offHandItemTransition;
    }
}
