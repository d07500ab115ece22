/*
 * Replaces third-person rendering of the guarding hand's item in class_5697.method_4192. It acts
 * only for class_1657 entities that are guarding or still render progress above 0.0001, and only
 * on the arm mapped from the guard hand. The stack must also be a non-empty class_1829 or
 * class_1835. Such stacks go to LegacySwordBlockingRenderer and vanilla drawing is cancelled,
 * while any other stack, arm or entity is left to vanilla.
 */
package com.bravavia.universalblock.creativeguard.client.mixin.render;

import com.bravavia.universalblock.client.LegacySwordBlockingRenderer;
import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardAnimationState;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1835;
import net.minecraft.class_3881;
import net.minecraft.class_3882;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5697;
import net.minecraft.class_583;
import net.minecraft.class_759;
import net.minecraft.class_811;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_5697.class, priority = 1200)
@Environment(EnvType.CLIENT)
public abstract class CreativeGuardPlayerItemInHandLayerMixin<T extends class_1657, M extends class_583<T> & class_3881 & class_3882>
        extends class_989<T, M> {
    /**
     * The layer's class_759, handed to LegacySwordBlockingRenderer instead of being used for
     * vanilla drawing.
     */
    @Shadow
    @Final
    private class_759 field_38904;

    /**
     * Exists to match class_989's constructor so the mixin compiles as its subclass.
     */
    public CreativeGuardPlayerItemInHandLayerMixin(class_3883<T, M> renderer, class_759 itemInHandRenderer) {
        super(renderer, itemInHandRenderer);
    }

    @Inject(method = "method_4192", at = @At("HEAD"), cancellable = true, require = 0)
    private void universalBlock$renderCreativeThirdPersonGuardItem(
            class_1309 entity,
            class_1799 stack,
            class_811 context,
            class_1306 arm,
            class_4587 poseStack,
            class_4597 buffer,
            int combinedLight,
            CallbackInfo ci
    ) {
        if (!(entity instanceof class_1657 player)) {
            return;
        }
        // Reads progress through thirdPersonRenderedProgress with no partial tick, unlike the
        // model mixin, which calls thirdPersonProgress.
        float progress = CreativeGuardAnimationState.thirdPersonRenderedProgress(entity);
        // A player who is no longer guarding still passes while progress is above 0.0001, so the
        // pose can fade out.
        if (!CreativeGuardController.isActive(player) && progress <= 0.0001F) {
            return;
        }

        // 只接管正在格挡那只手的剑或三叉戟渲染。
        class_1268 hand = CreativeGuardController.hand(player);
        class_1306 activeArm = hand == class_1268.field_5808
                ? player.method_6068()
                : player.method_6068().method_5928();
        if (arm != activeArm || stack.method_7960()) {
            return;
        }
        // Catches a player who is guarding but whose progress is still at or below 0.0001. Vanilla
        // draws that frame.
        if (progress <= 0.0001F) {
            return;
        }
        if (stack.method_7909() instanceof class_1829) {
            LegacySwordBlockingRenderer.renderThirdPerson(
                    field_38904,
                    method_17165(),
                    entity,
                    stack,
                    context,
                    arm,
                    progress,
                    poseStack,
                    buffer,
                    combinedLight
            );
            // Cancels only in these two branches, so other item types on the guarding arm stay
            // vanilla.
            ci.cancel();
        } else if (stack.method_7909() instanceof class_1835) {
            LegacySwordBlockingRenderer.renderThirdPersonTrident(
                    field_38904,
                    method_17165(),
                    entity,
                    stack,
                    context,
                    arm,
                    progress,
                    false,
                    progress,
                    0.0F,
                    poseStack,
                    buffer,
                    combinedLight
            );
            ci.cancel();
        }
    }
}
