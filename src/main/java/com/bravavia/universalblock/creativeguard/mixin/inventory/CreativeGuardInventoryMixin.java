/*
 * Cancels method_29280 of class_1661 when CreativeGuardInventoryProtection.blockClear refuses it
 * for the inventory's owner, and returns 0 without running the original body. The predicate, count
 * and container arguments are never looked at, so only the owner decides the outcome.
 */
package com.bravavia.universalblock.creativeguard.mixin.inventory;

import com.bravavia.universalblock.creativeguard.protection.inventory.CreativeGuardInventoryProtection;

import java.util.function.Predicate;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_1661.class, priority = 900)
public abstract class CreativeGuardInventoryMixin {
	/**
	 * Shadow of the inventory's final owner field. It is read so the protection check can be asked
	 * about the owning class_1657.
	 */
	@Shadow
	@Final
	public class_1657 field_7546;

	@Inject(method = "method_29280", at = @At("HEAD"), cancellable = true, require = 0)
	private void universalBlock$protectCreativeGuardInventory(
		Predicate<class_1799> predicate,
		int maximumCount,
		class_1263 craftingContainer,
		CallbackInfoReturnable<Integer> cir
	) {
		if (CreativeGuardInventoryProtection.blockClear(this.field_7546)) {
			// Zero is returned as the integer result, since the original body that would compute
			// it is skipped.
			cir.setReturnValue(0);
		}
	}
}
