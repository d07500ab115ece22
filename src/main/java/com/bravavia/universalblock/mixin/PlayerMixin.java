/*
 * Holds per-player guard state in fields added to class_1657 and exposes it through
 * GuardPlayerState for the guard classes to read and write. A HEAD hook on method_5643 works out
 * the damage a hit would actually deal and, if GuardEngine.tryPerfectGuard accepts it, cancels the
 * method with false. The amount given to method_6074 comes from GuardEngine.modifyIncomingDamage,
 * and the result of method_6029 is scaled while guarding. Each method_5773 updates the offhand
 * draw count at HEAD and calls GuardStateController.tick at TAIL. GuardStateController.load and
 * save run at the end of method_5749 and method_5652.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.enchantment.GuardEnchantments;
import com.bravavia.universalblock.guard.GuardEngine;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardRecoveryCurve;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.guard.GuardStateController;

import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1890;
import net.minecraft.class_2487;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class PlayerMixin implements GuardPlayerState {

    /**
     * Starts at 0.0 and changes only through universalBlock$setStamina.
     */
    @Unique
    private double universalBlock$stamina;

    /**
     * Starts false; nothing in this class sets it true, so it changes only through its setter.
     */
    @Unique
    private boolean universalBlock$staminaInitialized;

    /**
     * This field and the next two start at 0.0 and change only through their setters.
     */
    @Unique
    private double universalBlock$cooldownLoad;

    @Unique
    private double universalBlock$cooldownInitialLoad;

    @Unique
    private double universalBlock$triggerBaseCooldown;

    /**
     * Starts at 1.0, meaning guard recovery is already complete.
     */
    @Unique
    private double universalBlock$guardRecoveryProgress = 1.0;

    @Unique
    private double universalBlock$guardRecoverySpeed = GuardRecoveryCurve.NORMAL_SPEED;

    @Unique
    private boolean universalBlock$releaseRequired;

    /**
     * Starts at 1.0, the neutral value for a multiplier.
     */
    @Unique
    private double universalBlock$pendingKnockbackMultiplier = 1.0;

    /**
     * Compared by reference in the HEAD tick hook, so starting at class_1799.field_8037 makes the
     * first tick treat any other offhand object as a change and reset the count.
     */
    @Unique
    private class_1799 universalBlock$lastOffhandStack = class_1799.field_8037;

    /**
     * Counts ticks since the offhand object last changed, capped at the ceiling of method_7279 and
     * never above a cap of at least 1.
     */
    @Unique
    private int universalBlock$offhandDrawTicks;

    @Unique
    private boolean universalBlock$rightClickBlocking = true;

    /**
     * This field and the next are kept at 0 or above by their setters.
     */
    @Unique
    private int universalBlock$lastGuardInputSequence;

    @Unique
    private int universalBlock$guardBreakSequence;

    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void universalBlock$interceptPerfectGuard(
        class_1282 source,
        float amount,
        CallbackInfoReturnable<Boolean> cir
    ) {
        class_1657 self = (class_1657) (Object) this;
        // Returns early and leaves the decision to the original code when field_9236 is true, or
        // when method_29504 or method_5679 is true. It also returns early when
        // method_31549().field_7480 is set and method_48789 rejects class_8103.field_42242.
        if (self.method_37908().field_9236
            || self.method_29504()
            || self.method_5679(source)
            || (self.method_31549().field_7480 && !source.method_48789(class_8103.field_42242))) {
            return;
        }

        float difficultyScaledDamage = amount;
        // Only sources where method_5514 is true are scaled. field_5801 gives 0, and field_5805
        // gives half plus 1 but no more than the amount, so 4.0 becomes 3.0 and 1.0 stays 1.0.
        // field_5807 gives 1.5 times the amount, so 4.0 becomes 6.0.
        if (source.method_5514()) {
            class_1267 difficulty = self.method_37908().method_8407();
            if (difficulty == class_1267.field_5801) {
                difficultyScaledDamage = 0.0f;
            } else if (difficulty == class_1267.field_5805) {
                difficultyScaledDamage = Math.min(difficultyScaledDamage / 2.0f + 1.0f, difficultyScaledDamage);
            } else if (difficulty == class_1267.field_5807) {
                difficultyScaledDamage *= 1.5f;
            }
        }

        // Zero or negative damage is never offered to the perfect guard check.
        if (difficultyScaledDamage <= 0.0f) {
            return;
        }

        float actualDamage = difficultyScaledDamage;
        // While field_6008 is above 10 and method_48789 rejects class_8103.field_42969, only the
        // part above field_6253 counts. For example, 7.0 against a stored 5.0 gives 2.0, while 4.0
        // against 5.0 returns with no guard check.
        if (self.field_6008 > 10 && !source.method_48789(class_8103.field_42969)) {
            float lastHurt = ((LivingEntityLastHurtAccessor) self).universalBlock$getLastHurt();
            if (difficultyScaledDamage <= lastHurt) {
                return;
            }
            actualDamage = difficultyScaledDamage - lastHurt;
        }

        // Setting the return value at HEAD cancels the original method, which then reports false
        // to its caller.
        if (GuardEngine.tryPerfectGuard(self, source, actualDamage)) {
            cir.setReturnValue(false);
        }
    }

    @ModifyVariable(method = "method_6074", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float universalBlock$modifyDamage(
        float amount,
        class_1282 source,
        float originalAmount
    ) {
        // Only the first float argument is replaced, and the rest of method_6074 sees whatever
        // modifyIncomingDamage returns for this player and source.
        return GuardEngine.modifyIncomingDamage((class_1657) (Object) this, source, amount);
    }

    @Inject(method = "method_6029", at = @At("RETURN"), cancellable = true)
    private void universalBlock$applyGuardMovementMultiplier(CallbackInfoReturnable<Float> cir) {
        class_1657 self = (class_1657) (Object) this;
        // Uses the same three checks as the method_6061 hook in LivingEntityMixin. The original
        // result is multiplied, so 0.1 with a multiplier of 0.5 gives 0.05.
        if (self.method_6115()
            && GuardStackState.isGuardActive(self.method_6030())
            && GuardProfileResolver.canGuard(self.method_6030())) {
            float multiplier = (float) GuardStateController.movementMultiplier(self);
            cir.setReturnValue(cir.getReturnValue() * multiplier);
        }
    }

    @Inject(method = "method_7284", at = @At("HEAD"), cancellable = true)
    private void universalBlock$protectRockShield(boolean guaranteed, CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Cancels method_7284 whenever the method_6030 stack is a class_1819 with
        // GuardEnchantments.ROCK at level 1 or above, whatever the guaranteed argument is.
        if (self.method_6030().method_7909() instanceof class_1819
            && class_1890.method_8225(GuardEnchantments.ROCK, self.method_6030()) > 0) {
            ci.cancel();
        }
    }

    @Inject(method = "method_5773", at = @At("TAIL"))
    private void universalBlock$tickGuardState(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        // Runs at TAIL of method_5773, after the HEAD hook below has updated the offhand draw
        // count for the same tick.
        GuardStateController.tick(self);
    }

    @Inject(method = "method_5773", at = @At("HEAD"))
    private void universalBlock$trackOffhandDraw(CallbackInfo ci) {
        class_1657 self = (class_1657) (Object) this;
        class_1799 offhand = self.method_6079();
        // The comparison is by reference, so a different class_1799 object resets the count even
        // if it holds the same item.
        if (offhand != universalBlock$lastOffhandStack) {
            universalBlock$offhandDrawTicks = 0;
        } else if (GuardProfileResolver.canGuard(offhand)) {
            // Adds one per tick up to the cap. With method_7279 returning 4.5 the cap is 5, and
            // with 0.2 the cap is 1.
            universalBlock$offhandDrawTicks = Math.min(
                universalBlock$offhandDrawTicks + 1,
                Math.max(1, (int) Math.ceil(self.method_7279()))
            );
        } else {
            universalBlock$offhandDrawTicks = 0;
        }
        // Stored after every branch, so the next tick compares against this tick's object.
        universalBlock$lastOffhandStack = offhand;
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void universalBlock$loadGuardState(class_2487 tag, CallbackInfo ci) {
        // Runs at TAIL, after the original method has finished with the tag.
        GuardStateController.load((class_1657) (Object) this, tag);
    }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void universalBlock$saveGuardState(class_2487 tag, CallbackInfo ci) {
        // Runs at TAIL, after the original method has written its own data into the same tag.
        GuardStateController.save((class_1657) (Object) this, tag);
    }

    @Override
    public double universalBlock$getStamina() {
        return universalBlock$stamina;
    }

    @Override
    public void universalBlock$setStamina(double stamina) {
        universalBlock$stamina = stamina;
    }

    @Override
    public boolean universalBlock$isStaminaInitialized() {
        return universalBlock$staminaInitialized;
    }

    @Override
    public void universalBlock$setStaminaInitialized(boolean initialized) {
        universalBlock$staminaInitialized = initialized;
    }

    @Override
    public double universalBlock$getCooldownLoad() {
        return universalBlock$cooldownLoad;
    }

    @Override
    public void universalBlock$setCooldownLoad(double cooldownLoad) {
        universalBlock$cooldownLoad = cooldownLoad;
    }

    @Override
    public double universalBlock$getCooldownInitialLoad() {
        return universalBlock$cooldownInitialLoad;
    }

    @Override
    public void universalBlock$setCooldownInitialLoad(double cooldownInitialLoad) {
        universalBlock$cooldownInitialLoad = cooldownInitialLoad;
    }

    @Override
    public double universalBlock$getTriggerBaseCooldown() {
        return universalBlock$triggerBaseCooldown;
    }

    @Override
    public void universalBlock$setTriggerBaseCooldown(double triggerBaseCooldown) {
        universalBlock$triggerBaseCooldown = triggerBaseCooldown;
    }

    @Override
    public double universalBlock$getGuardRecoveryProgress() {
        return universalBlock$guardRecoveryProgress;
    }

    @Override
    public void universalBlock$setGuardRecoveryProgress(double guardRecoveryProgress) {
        universalBlock$guardRecoveryProgress = guardRecoveryProgress;
    }

    @Override
    public double universalBlock$getGuardRecoverySpeed() {
        return universalBlock$guardRecoverySpeed;
    }

    @Override
    public void universalBlock$setGuardRecoverySpeed(double guardRecoverySpeed) {
        universalBlock$guardRecoverySpeed = guardRecoverySpeed;
    }

    @Override
    public boolean universalBlock$isReleaseRequired() {
        return universalBlock$releaseRequired;
    }

    @Override
    public void universalBlock$setReleaseRequired(boolean releaseRequired) {
        universalBlock$releaseRequired = releaseRequired;
    }

    @Override
    public double universalBlock$getPendingKnockbackMultiplier() {
        return universalBlock$pendingKnockbackMultiplier;
    }

    @Override
    public void universalBlock$setPendingKnockbackMultiplier(double pendingKnockbackMultiplier) {
        universalBlock$pendingKnockbackMultiplier = pendingKnockbackMultiplier;
    }

    @Override
    public double universalBlock$getOffhandDrawRatio() {
        class_1657 self = (class_1657) (Object) this;
        // Divides the draw ticks by method_7279, with the divisor floored at 1.0 and the result
        // capped at 1.0. For example, 3 ticks against 6.0 gives 0.5, and 5 ticks against 4.5 gives
        // 1.0 after capping.
        return Math.min(1.0, universalBlock$offhandDrawTicks / Math.max(1.0, self.method_7279()));
    }

    @Override
    public boolean universalBlock$isRightClickBlocking() {
        return universalBlock$rightClickBlocking;
    }

    @Override
    public void universalBlock$setRightClickBlocking(boolean rightClickBlocking) {
        universalBlock$rightClickBlocking = rightClickBlocking;
    }

    @Override
    public int universalBlock$getLastGuardInputSequence() {
        return universalBlock$lastGuardInputSequence;
    }

    @Override
    public void universalBlock$setLastGuardInputSequence(int lastGuardInputSequence) {
        // Negative inputs are stored as 0.
        universalBlock$lastGuardInputSequence = Math.max(0, lastGuardInputSequence);
    }

    @Override
    public int universalBlock$getGuardBreakSequence() {
        return universalBlock$guardBreakSequence;
    }

    @Override
    public void universalBlock$setGuardBreakSequence(int guardBreakSequence) {
        // Negative inputs are stored as 0, the same floor used for the input sequence.
        universalBlock$guardBreakSequence = Math.max(0, guardBreakSequence);
    }
}
