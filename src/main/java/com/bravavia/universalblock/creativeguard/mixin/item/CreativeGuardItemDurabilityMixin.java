/*
 * Two head injections into class_1799 cut short method_7970 and method_7956 whenever
 * CreativeGuardItemProtection.blockDurabilityDamage returns true for the player or holder passed
 * in. method_7970 is made to return false and method_7956 is cancelled, so neither body runs. With
 * require = 0, a target that cannot be found is skipped instead of stopping the game from loading.
 */
package com.bravavia.universalblock.creativeguard.mixin.item;

import com.bravavia.universalblock.creativeguard.protection.item.CreativeGuardItemProtection;

import java.util.function.Consumer;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 900 is below Mixin's default of 1000, so these injections are applied ahead of
 * default-priority mixins on the same class.
 */
@Mixin(value = class_1799.class, priority = 900)
public abstract class CreativeGuardItemDurabilityMixin {

    @Inject(method = "method_7970", at = @At("HEAD"), cancellable = true, require = 0)
    private void universalBlock$protectCreativeGuardItemHurt(
            int amount, class_5819 random, class_3222 player, CallbackInfoReturnable<Boolean> cir) {
        if (CreativeGuardItemProtection.blockDurabilityDamage(player)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_7956", at = @At("HEAD"), cancellable = true, require = 0)
    private <T extends class_1309> void universalBlock$protectCreativeGuardItemBreak(
            int amount, T holder, Consumer<T> onBroken, CallbackInfo ci) {
        if (CreativeGuardItemProtection.blockDurabilityDamage(holder)) {
            ci.cancel();
        }
    }
}
