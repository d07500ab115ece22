/*
 * Makes method_49108 of class_1657 return false at its start whenever
 * CreativeGuardEntityProtection.isHidden reports the player. The original body is skipped for
 * those players; other players fall through to it normally.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1657.class, priority = 900)
public abstract class CreativeGuardPlayerSelectionMixin {
	@Inject(method = "method_49108", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$hideCreativeGuardFromProjectileSelection(
		CallbackInfoReturnable<Boolean> cir
	) {
		if (CreativeGuardEntityProtection.isHidden((class_1657) (Object) this)) {
			cir.setReturnValue(false);
		}
	}
}
