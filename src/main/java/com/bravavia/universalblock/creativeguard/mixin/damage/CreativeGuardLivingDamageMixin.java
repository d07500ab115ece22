/*
 * Hooks the head of five class_1309 methods and acts only when the instance is a class_1657. The
 * two methods that take a source and an amount are cancelled when
 * CreativeGuardDamageProtection.block agrees. method_6078 is cancelled when
 * CreativeGuardHealthProtection.blockDeath agrees, and method_5879 and method_48922 whenever
 * CreativeGuardController.isActive holds. Every injection uses require = 0, so a missing target
 * just skips that hook.
 */
package com.bravavia.universalblock.creativeguard.mixin.damage;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.protection.damage.CreativeGuardDamageProtection;
import com.bravavia.universalblock.creativeguard.protection.health.CreativeGuardHealthProtection;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, priority = 1100)
public abstract class CreativeGuardLivingDamageMixin {
    @Inject(
            method = "method_5643",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$blockCreativeGuardLivingDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Widening to Object lets the instanceof test compile, because the mixin class is
        // unrelated to class_1657 at compile time. At runtime this is the class_1309 instance.
        Object self = this;
        if (self instanceof class_1657 player && CreativeGuardDamageProtection.block(player, source, amount)) {
            // setReturnValue cancels the target, which then returns false without running its
            // body.
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "method_6074",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$blockCreativeGuardLivingActualDamage(class_1282 source, float amount, CallbackInfo ci) {
        Object self = this;
        if (self instanceof class_1657 player && CreativeGuardDamageProtection.block(player, source, amount)) {
            // Cancelling here skips the whole target body for this call.
            ci.cancel();
        }
    }

    @Inject(
            method = "method_6078",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$blockCreativeGuardDeath(class_1282 source, CallbackInfo ci) {
        Object self = this;
        // Whether death is skipped is left to CreativeGuardHealthProtection, not to isActive.
        if (self instanceof class_1657 player && CreativeGuardHealthProtection.blockDeath(player)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "method_5879",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$suppressCreativeGuardHurtAnimation(float yaw, CallbackInfo ci) {
        Object self = this;
        // Depends only on isActive; nothing about the cause is consulted.
        if (self instanceof class_1657 player && CreativeGuardController.isActive(player)) {
            ci.cancel();
        }
    }

    @Inject(
            method = "method_48922",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$suppressCreativeGuardDamageEvent(class_1282 source, CallbackInfo ci) {
        Object self = this;
        // The damage source is ignored: an active guard cancels this call for any source.
        if (self instanceof class_1657 player && CreativeGuardController.isActive(player)) {
            ci.cancel();
        }
    }
}
