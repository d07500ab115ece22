/*
 * Filters the entity lists that two class_2300 methods return. After each method returns, it drops
 * every entry that CreativeGuardEntityProtection.isHidden reports, so those entities never reach
 * the command. Both injections repeat the same steps: one for the general class_1297 list and one
 * for the class_3222 list.
 */
package com.bravavia.universalblock.creativeguard.mixin.entity;

import com.bravavia.universalblock.creativeguard.protection.entity.CreativeGuardEntityProtection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_2300.class, priority = 900)
public abstract class CreativeGuardCommandSelectorMixin {
	@Inject(method = "method_9816", at = @At("RETURN"), cancellable = true, require = 0)
	private void universalBlock$filterCreativeGuardEntities(
		class_2168 source,
		CallbackInfoReturnable<List<? extends class_1297>> cir
	) {
		List<? extends class_1297> result = cir.getReturnValue();
		// A null or empty result has nothing to filter and is returned as it was.
		if (result == null || result.isEmpty()) {
			return;
		}

		// A new list is built instead of removing from the returned list in place. Its capacity
		// matches the input, so it never has to grow.
		ArrayList<class_1297> filtered = new ArrayList<>(result.size());
		for (class_1297 entity : result) {
			if (!CreativeGuardEntityProtection.isHidden(entity)) {
				filtered.add(entity);
			}
		}
		// The result is swapped only when something was dropped. For example, 5 entities with 1
		// hidden gives a list of 4 that replaces the result, while 5 with none hidden keeps the
		// original list object.
		if (filtered.size() != result.size()) {
			cir.setReturnValue(filtered);
		}
	}

	@Inject(method = "method_9813", at = @At("RETURN"), cancellable = true, require = 0)
	private void universalBlock$filterCreativeGuardPlayers(
		class_2168 source,
		CallbackInfoReturnable<List<class_3222>> cir
	) {
		List<class_3222> result = cir.getReturnValue();
		if (result == null || result.isEmpty()) {
			return;
		}

		ArrayList<class_3222> filtered = new ArrayList<>(result.size());
		for (class_3222 player : result) {
			if (!CreativeGuardEntityProtection.isHidden(player)) {
				filtered.add(player);
			}
		}
		// The same rule as above applies to the player list.
		if (filtered.size() != result.size()) {
			cir.setReturnValue(filtered);
		}
	}
}
