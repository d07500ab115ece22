/*
 * Cancels method_5650 on class_1309 when CreativeGuardEntityProtection.blockRemoval refuses it for
 * the given reason. This injection only lands if class_1309 declares its own method_5650. require
 * = 0 makes it a no-op otherwise, so it sits alongside the class_1297 removal hook without
 * conflict.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1309.class, priority = 950)
public abstract class CreativeGuardLivingRemovalMixin {
	@Inject(method = "method_5650", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardLivingRemove(
		class_1297.class_5529 reason,
		CallbackInfo ci
	) {
		if (CreativeGuardEntityProtection.blockRemoval((class_1309) (Object) this, reason)) {
			ci.cancel();
		}
	}
}
