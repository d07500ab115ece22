/*
 * Changes several paths of class_1309. While GuardEngine.isBreakSplashDamageActive is true,
 * method_5643 reads field_6008 as 0 and skips its writes to field_6008 and field_6253. method_6061
 * returns false while the entity uses a stack that is flagged as guarding and can guard.
 * method_6021 and method_6075 clear that flag at their start. Players also get
 * GuardStateController.markReleased at the end of method_6075, and their knockback strength scaled
 * by GuardKnockbackState.consume.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.guard.GuardEngine;
import com.bravavia.universalblock.guard.GuardKnockbackState;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.guard.GuardStateController;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    @Redirect(
        method = "method_5643",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/class_1309;field_6008:I",
            opcode = Opcodes.GETFIELD
        )
    )
    private int universalBlock$readInvulnerableTime(class_1309 entity) {
        // With the flag active, every check in method_5643 that reads this field sees 0; otherwise
        // the real value is returned.
        return GuardEngine.isBreakSplashDamageActive() ? 0 : entity.field_6008;
    }

    @Redirect(
        method = "method_5643",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/class_1309;field_6008:I",
            opcode = Opcodes.PUTFIELD
        )
    )
    private void universalBlock$writeInvulnerableTime(class_1309 entity, int value) {
        // Skipping the write leaves the field as it was before the call, so a hit made while the
        // flag is active does not change it for later hits.
        if (!GuardEngine.isBreakSplashDamageActive()) {
            entity.field_6008 = value;
        }
    }

    @Redirect(
        method = "method_5643",
        at = @At(
            value = "FIELD",
            target = "Lnet/minecraft/class_1309;field_6253:F",
            opcode = Opcodes.PUTFIELD
        )
    )
    private void universalBlock$writeLastHurt(class_1309 entity, float value) {
        // The same rule applies to field_6253, which is written through the accessor interface
        // because the hook receives another entity reference.
        if (!GuardEngine.isBreakSplashDamageActive()) {
            ((LivingEntityLastHurtAccessor) entity).universalBlock$setLastHurt(value);
        }
    }

    @Inject(method = "method_6061", at = @At("HEAD"), cancellable = true)
    private void universalBlock$disableVanillaShieldPath(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309) (Object) this;
        // All three checks use the stack from method_6030. Returning false at HEAD skips the
        // original body entirely for a guarding entity.
        if (self.method_6115()
            && GuardStackState.isGuardActive(self.method_6030())
            && GuardProfileResolver.canGuard(self.method_6030())) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Shared by two methods. It runs at HEAD, so method_6115 and method_6030 are read before
     * either method's own code runs.
     */
    @Inject(method = {"method_6021", "method_6075"}, at = @At("HEAD"))
    private void universalBlock$clearGuardOnUseEnd(CallbackInfo ci) {
        class_1309 self = (class_1309) (Object) this;
        if (self.method_6115() && GuardStackState.isGuardActive(self.method_6030())) {
            // Recovery starts only for class_1657 instances where field_9236 is false; the flag is
            // cleared in every case that reaches this branch.
            if (!self.method_37908().field_9236 && self instanceof class_1657 player) {
                GuardStateController.beginNormalRecovery(player);
            }
            GuardStackState.setGuardActive(self.method_6030(), false);
        }
    }

    @Inject(method = "method_6075", at = @At("TAIL"))
    private void universalBlock$markGuardReleased(CallbackInfo ci) {
        // Runs after the HEAD hook above has already cleared any guard flag, since both hooks sit
        // on method_6075.
        if ((Object) this instanceof class_1657 player) {
            GuardStateController.markReleased(player);
        }
    }

    @ModifyVariable(method = "method_6005", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private double universalBlock$reduceGuardKnockback(double strength) {
        if ((Object) this instanceof class_1657 player) {
            // consume is called once for each method_6005 call on a player. For example, a
            // strength of 0.4 times a returned 0.5 gives 0.2, and non-players keep the original
            // strength.
            return strength * GuardKnockbackState.consume(player);
        }
        return strength;
    }
}
