/*
 * Cancels four removal methods of class_1297 at their start when CreativeGuardEntityProtection
 * says the entity must stay. The two methods without a reason argument go through
 * blockDirectRemoval. The two that take a class_5529 reason go through blockRemoval, which
 * receives that reason. A cancelled call leaves the entity untouched, because the original body
 * never runs.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1297.class, priority = 900)
public abstract class CreativeGuardEntityRemovalMixin {
	@Inject(method = "method_5768", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardKill(CallbackInfo ci) {
		// The double cast through Object lets the mixin pass itself on as the target class_1297
		// instance.
		if (CreativeGuardEntityProtection.blockDirectRemoval((class_1297) (Object) this)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_31472", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardDiscard(CallbackInfo ci) {
		if (CreativeGuardEntityProtection.blockDirectRemoval((class_1297) (Object) this)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_5650", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardRemove(
		class_1297.class_5529 reason,
		CallbackInfo ci
	) {
		// The reason is passed on unchanged, so the decision can depend on which kind of removal
		// is asked for.
		if (CreativeGuardEntityProtection.blockRemoval((class_1297) (Object) this, reason)) {
			ci.cancel();
		}
	}

	@Inject(method = "method_31745", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardSetRemoved(
		class_1297.class_5529 reason,
		CallbackInfo ci
	) {
		if (CreativeGuardEntityProtection.blockRemoval((class_1297) (Object) this, reason)) {
			ci.cancel();
		}
	}
}
