/*
 * Hooks four class_1799 methods. While GuardStackState marks the stack as guarding, method_7976
 * returns class_1839.field_8949 and method_7935 returns Integer.MAX_VALUE, both set before the
 * original code runs. The result of method_7936 always passes through
 * FortitudeManager.virtualMaxDamage. The first int argument of method_7974 is replaced by
 * FortitudeManager.adjustRequestedDamage before the method body sees it.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.enchantment.FortitudeManager;
import com.bravavia.universalblock.guard.GuardStackState;

import net.minecraft.class_1799;
import net.minecraft.class_1839;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1799.class)
public abstract class ItemStackMixin {

    @Inject(method = "method_7976", at = @At("HEAD"), cancellable = true)
    private void universalBlock$activeGuardAnimation(
        CallbackInfoReturnable<class_1839> cir
    ) {
        class_1799 self = (class_1799) (Object) this;
        // Cancelling at HEAD means the stack's own value is never computed for a guarding stack;
        // unflagged stacks fall through to the original code.
        if (GuardStackState.isGuardActive(self)) {
            cir.setReturnValue(class_1839.field_8949);
        }
    }

    @Inject(method = "method_7935", at = @At("HEAD"), cancellable = true)
    private void universalBlock$activeGuardDuration(
        CallbackInfoReturnable<Integer> cir
    ) {
        class_1799 self = (class_1799) (Object) this;
        if (GuardStackState.isGuardActive(self)) {
            // The largest int value is returned for a guarding stack, so the duration from the
            // original code is not used.
            cir.setReturnValue(Integer.MAX_VALUE);
        }
    }

    @Inject(method = "method_7936", at = @At("RETURN"), cancellable = true)
    private void universalBlock$applyFortitudeMaximum(CallbackInfoReturnable<Integer> cir) {
        class_1799 self = (class_1799) (Object) this;
        // Applied at RETURN for every stack, flagged or not, so the original maximum is the input
        // and virtualMaxDamage's result replaces it.
        cir.setReturnValue(FortitudeManager.virtualMaxDamage(self, cir.getReturnValue()));
    }

    @ModifyVariable(method = "method_7974", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int universalBlock$repayFortitudeDebtBeforeRepair(int damage) {
        class_1799 self = (class_1799) (Object) this;
        // With argsOnly at HEAD, the rest of method_7974 sees only the adjusted amount and never
        // the requested one.
        return FortitudeManager.adjustRequestedDamage(self, damage);
    }
}
