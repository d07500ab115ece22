/*
 * Repeats the two damage hooks of CreativeGuardLivingDamageMixin directly on class_1657 at
 * priority 1200. This also covers versions of those methods that class_1657 declares itself, which
 * an injection into class_1309 does not reach. With require = 0, a hook whose target class_1657
 * does not declare is skipped.
 */
package com.bravavia.universalblock.creativeguard.mixin.damage;

import com.bravavia.universalblock.creativeguard.protection.damage.CreativeGuardDamageProtection;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1657.class, priority = 1200)
public abstract class CreativeGuardPlayerDamageMixin {
    @Inject(
            method = "method_5643",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$blockCreativeGuardDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // this is typed as the mixin class, so it passes through Object to become class_1657. No
        // instanceof test is needed because the target class is class_1657.
        class_1657 self = (class_1657) (Object) this;
        if (CreativeGuardDamageProtection.block(self, source, amount)) {
            // setReturnValue cancels the method and makes it return false.
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "method_6074",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void universalBlock$blockCreativeGuardActualDamage(class_1282 source, float amount, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        if (CreativeGuardDamageProtection.block(self, source, amount)) {
            // Cancelling skips the target body, so nothing is applied for this call.
            ci.cancel();
        }
    }
}
