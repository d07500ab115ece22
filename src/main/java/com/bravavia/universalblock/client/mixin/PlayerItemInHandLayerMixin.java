/*
 * Takes over third-person held-item rendering in class_5697 for guard stacks. Swords (class_1829)
 * and tridents (class_1835) go to LegacySwordBlockingRenderer, and the vanilla render is
 * cancelled. GuardAnimationState supplies the guard progress, whether a trident throw transition
 * is active, and whether this arm and stack are the guard stack. Other items that pass the check
 * still fall through to vanilla rendering. The shadowed field_38904 and the result of method_17165
 * are handed to the custom renderer, so it draws with the layer's own class_759 instance and
 * parent model.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.GuardAnimationState;
import com.bravavia.universalblock.client.LegacySwordBlockingRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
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

@Environment(EnvType.CLIENT)
@Mixin(class_5697.class)
public abstract class PlayerItemInHandLayerMixin<T extends class_1657, M extends class_583<T> & class_3881 & class_3882>
        extends class_989<T, M> {
    /**
     * Shadowed so the custom renderer can use the layer's own class_759. The constructor below
     * only satisfies the class_989 superclass.
     */
    @Shadow
    @Final
    private class_759 field_38904;

    public PlayerItemInHandLayerMixin(class_3883<T, M> renderer, class_759 itemInHandRenderer) {
        super(renderer, itemInHandRenderer);
    }

    @Inject(method = "method_4192", at = @At("HEAD"), cancellable = true)
    private void universalBlock$renderLegacyThirdPersonGuardBlock(
            class_1309 entity,
            class_1799 stack,
            class_811 context,
            class_1306 arm,
            class_4587 poseStack,
            class_4597 buffer,
            int combinedLight,
            CallbackInfo ci
    ) {
        float progress = GuardAnimationState.thirdPersonGuardProgress(entity);
        boolean tridentThrowTransition = GuardAnimationState.isThirdPersonTridentThrowTransitionActive(entity);
        // && binds tighter than ||. The method returns when progress is at most 0.0001 with no
        // throw transition, or when the stack is not the guard stack for this arm. So progress 0
        // during a throw transition still takes the custom path.
        if (progress <= 0.0001F && !tridentThrowTransition
                || !GuardAnimationState.isThirdPersonGuardStack(entity, arm, stack)) {
            return;
        }

        // Swords are checked first. A stack matching neither type keeps the vanilla render even
        // after passing the guard check.
        if (stack.method_7909() instanceof class_1829) {
            LegacySwordBlockingRenderer.renderThirdPerson(
                    this.field_38904,
                    this.method_17165(),
                    entity,
                    stack,
                    context,
                    arm,
                    progress,
                    poseStack,
                    buffer,
                    combinedLight
            );
            // Cancelling stops the original method from also drawing the item after the custom
            // render.
            ci.cancel();
            return;
        }

        if (stack.method_7909() instanceof class_1835) {
            // The trident path also receives the transition flag, the throw start progress and the
            // transition value, so it can draw the throw blend even at zero guard progress.
            LegacySwordBlockingRenderer.renderThirdPersonTrident(
                    this.field_38904,
                    this.method_17165(),
                    entity,
                    stack,
                    context,
                    arm,
                    progress,
                    tridentThrowTransition,
                    GuardAnimationState.thirdPersonTridentThrowStartProgress(entity),
                    GuardAnimationState.thirdPersonTridentThrowTransition(entity),
                    poseStack,
                    buffer,
                    combinedLight
            );
            ci.cancel();
        }
    }
}
