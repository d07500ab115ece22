/*
 * Cancels method_6033 on class_1309 before it runs when the instance is a class_1657 and
 * CreativeGuardHealthProtection.blockSetHealth refuses the requested value. When that happens, the
 * stored health stays unchanged.
 */
package com.bravavia.universalblock.creativeguard.mixin.health;

import com.bravavia.universalblock.creativeguard.protection.health.CreativeGuardHealthProtection;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_1309.class, priority = 1200)
public abstract class CreativeGuardHealthMixin {
	@Inject(method = "method_6033", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$blockCreativeGuardHealthReduction(
		float health,
		CallbackInfo ci
	) {
		// The requested health is passed through so the decision can depend on it. Non-player
		// instances always run the original method.
		if ((Object) this instanceof class_1657 player
			&& CreativeGuardHealthProtection.blockSetHealth(player, health)) {
			ci.cancel();
		}
	}
}
