/*
 * Runs after the targeted method_14203 returns and moves guard state from oldPlayer onto this
 * player, with how much is copied depending on keepEverything. If either player lacks
 * GuardPlayerState, the new player is only reset. Without keepEverything it is reset and only the
 * right-click setting and guard break sequence carry over. With keepEverything, stamina, cooldown
 * and recovery values are copied as well.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.guard.GuardStateController;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerMixin {
	@Inject(method = "method_14203", at = @At("TAIL"))
	private void universalBlock$restoreGuardState(class_3222 oldPlayer, boolean keepEverything, CallbackInfo ci) {
		class_3222 self = (class_3222) (Object) this;
		if (!(self instanceof GuardPlayerState target) || !(oldPlayer instanceof GuardPlayerState source)) {
			GuardStateController.reset(self);
			return;
		}

		if (!keepEverything) {
			// Reset runs first, so the two values copied below end up as the old player's whatever
			// reset sets.
			GuardStateController.reset(self);
			target.universalBlock$setRightClickBlocking(source.universalBlock$isRightClickBlocking());
			target.universalBlock$setGuardBreakSequence(source.universalBlock$getGuardBreakSequence());
			return;
		}
		target.universalBlock$setStamina(source.universalBlock$getStamina());
		target.universalBlock$setStaminaInitialized(source.universalBlock$isStaminaInitialized());
		target.universalBlock$setCooldownLoad(source.universalBlock$getCooldownLoad());
		target.universalBlock$setCooldownInitialLoad(source.universalBlock$getCooldownInitialLoad());
		target.universalBlock$setTriggerBaseCooldown(source.universalBlock$getTriggerBaseCooldown());
		target.universalBlock$setGuardRecoveryProgress(source.universalBlock$getGuardRecoveryProgress());
		target.universalBlock$setGuardRecoverySpeed(source.universalBlock$getGuardRecoverySpeed());
		// Set to false rather than copied, unlike every other field here.
		target.universalBlock$setReleaseRequired(false);
		target.universalBlock$setRightClickBlocking(source.universalBlock$isRightClickBlocking());
		target.universalBlock$setGuardBreakSequence(source.universalBlock$getGuardBreakSequence());
	}
}
