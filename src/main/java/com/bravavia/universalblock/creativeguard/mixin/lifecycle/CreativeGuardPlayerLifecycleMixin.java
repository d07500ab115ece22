/*
 * Runs CreativeGuardController.serverTick for a class_1657 at both the start and the end of its
 * method_5773, but only when the level from method_37908 has field_9236 unset. Because it is
 * called on both sides, guard state is checked again after everything method_5773 does. A change
 * made during that call is handled in the same call rather than on the next one.
 */
package com.bravavia.universalblock.creativeguard.mixin.lifecycle;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1657.class, priority = 900)
public abstract class CreativeGuardPlayerLifecycleMixin {

    @Inject(method = "method_5773", at = @At("HEAD"), require = 0)
    private void universalBlock$protectCreativeGuardBeforeTick(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (!player.method_37908().field_9236) {
            CreativeGuardController.serverTick(player);
        }
    }

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void universalBlock$protectCreativeGuardAfterTick(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (!player.method_37908().field_9236) {
            CreativeGuardController.serverTick(player);
        }
    }
}
