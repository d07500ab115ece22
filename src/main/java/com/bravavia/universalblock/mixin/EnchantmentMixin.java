/*
 * Widens the result of method_8192 on class_1887: when the original answer is false, a class_1900
 * whose field_9133 equals class_1901.field_9141 still answers true for any stack that
 * GuardExplosionRules.isDurableGuardWeapon accepts.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.guard.GuardExplosionRules;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1900;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1887.class)
public abstract class EnchantmentMixin {

    @Inject(method = "method_8192", at = @At("RETURN"), cancellable = true)
    private void universalBlock$allowBlastProtectionOnGuardWeapons(
        class_1799 stack,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // A true result is kept, so the hook only ever turns false into true and never the
        // reverse.
        if (cir.getReturnValue()) {
            return;
        }
        class_1887 self = (class_1887) (Object) this;
        // All three tests must pass; other enchantments and other field_9133 values keep the
        // original false.
        if (self instanceof class_1900 protection
            && protection.field_9133 == class_1900.class_1901.field_9141
            && GuardExplosionRules.isDurableGuardWeapon(stack)) {
            cir.setReturnValue(true);
        }
    }
}
