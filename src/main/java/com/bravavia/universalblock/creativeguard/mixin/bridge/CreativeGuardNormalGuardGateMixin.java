/*
 * Injects at the head of GuardStateController.canStartGuard and forces it to return false for any
 * non-null player where method_7337 is true; every other player falls through to the original
 * logic. With require = 0, loading goes on if the target is not found.
 */
package com.bravavia.universalblock.creativeguard.mixin.bridge;

import com.bravavia.universalblock.guard.GuardStateController;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GuardStateController.class, priority = 1100)
public abstract class CreativeGuardNormalGuardGateMixin {
    @Inject(
            method = "canStartGuard",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void universalBlock$disableNormalGuardForCreative(class_1657 player, CallbackInfoReturnable<Boolean> cir) {
        if (player != null && player.method_7337()) {
            cir.setReturnValue(false);
        }
    }
}
