/*
 * Makes method_5732 of class_1297 return false at its start for any entity that
 * CreativeGuardEntityProtection.isHidden reports. The original check is skipped for those
 * entities, while all others run the normal body.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1297.class, priority = 900)
public abstract class CreativeGuardEntitySelectionMixin {
	@Inject(method = "method_5732", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$hideCreativeGuardFromAttackSelection(
		CallbackInfoReturnable<Boolean> cir
	) {
		if (CreativeGuardEntityProtection.isHidden((class_1297) (Object) this)) {
			cir.setReturnValue(false);
		}
	}
}
