/*
 * Makes method_5863 of class_1309 return false immediately for any instance that
 * CreativeGuardEntityProtection.isHidden reports. This skips the original logic for those
 * instances, while every other instance runs it unchanged.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, priority = 900)
public abstract class CreativeGuardLivingSelectionMixin {
	@Inject(method = "method_5863", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$hideCreativeGuardFromPicking(
		CallbackInfoReturnable<Boolean> cir
	) {
		if (CreativeGuardEntityProtection.isHidden((class_1309) (Object) this)) {
			cir.setReturnValue(false);
		}
	}
}
