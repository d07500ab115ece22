/*
 * Applies to both class_1677 and class_1687, wrapping the method_5643 call inside their
 * method_7454. A hit that GuardImpactTracker.consumeFullyBlocked reports for this projectile and
 * target reports false to method_7454.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.guard.GuardImpactTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1677;
import net.minecraft.class_1687;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin({class_1677.class, class_1687.class})
public abstract class GuardSpecialProjectileMixin {

    @Redirect(
        method = "method_7454",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"
        )
    )
    private boolean universalBlock$cancelBlockedSecondaryEffect(
        class_1297 target,
        class_1282 source,
        float damage
    ) {
        // The original call always runs first, so the target handles the hit either way. Only the
        // value returned to method_7454 changes, and it is false for a blocked hit even when the
        // call itself returned true.
        boolean damaged = target.method_5643(source, damage);
        if (GuardImpactTracker.consumeFullyBlocked((class_1297) (Object) this, target)) {
            return false;
        }
        return damaged;
    }
}
