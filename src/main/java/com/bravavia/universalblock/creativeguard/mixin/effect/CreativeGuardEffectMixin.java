/*
 * Hooks the start of three effect-applying methods of class_1309. For class_1657 instances only,
 * it asks CreativeGuardEffectProtection.block whether the given class_1293 should be refused. A
 * refusal makes the two boolean methods return false and cancels the void one, so the original
 * body never runs. Each injection uses require = 0, so a target method that cannot be found is
 * skipped instead of failing the load.
 */
package com.bravavia.universalblock.creativeguard.mixin.effect;

import com.bravavia.universalblock.creativeguard.protection.effect.CreativeGuardEffectProtection;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1309.class, priority = 1100)
public abstract class CreativeGuardEffectMixin {
	@Inject(method = "method_6049", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$rejectCreativeGuardNegativeEffect(
		class_1293 effect,
		CallbackInfoReturnable<Boolean> cir
	) {
		// The cast through Object is needed because the mixin class is not itself a class_1657.
		// The pattern binding both tests the type and names the player, so non-player instances
		// skip the check.
		if ((Object) this instanceof class_1657 player
			&& CreativeGuardEffectProtection.block(player, effect)) {
			// setReturnValue also cancels the call, so false reaches the caller and the effect is
			// not applied.
			cir.setReturnValue(false);
		}
	}

	@Inject(
		method = "method_37222(Lnet/minecraft/class_1293;Lnet/minecraft/class_1297;)Z",
		at = @At("HEAD"),
		cancellable = true,
		require = 0
	)
	private void universalBlock$rejectCreativeGuardNegativeEffectAdd(
		class_1293 effect,
		class_1297 source,
		CallbackInfoReturnable<Boolean> cir
	) {
		if ((Object) this instanceof class_1657 player
			&& CreativeGuardEffectProtection.block(player, effect)) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "method_26082", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$rejectCreativeGuardForcedNegativeEffect(
		class_1293 effect,
		class_1297 source,
		CallbackInfo ci
	) {
		if ((Object) this instanceof class_1657 player
			&& CreativeGuardEffectProtection.block(player, effect)) {
			// This target returns nothing, so cancel alone stops it.
			ci.cancel();
		}
	}
}
