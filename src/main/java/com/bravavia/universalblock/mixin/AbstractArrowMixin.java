/*
 * Wraps the method_5643 call inside class_1665's method_7454 so that a hit
 * GuardImpactTracker.consumeFullyBlocked reports for this arrow and target sends the arrow back
 * instead of counting as a hit. The target's own call still runs first, so only the returned value
 * and the arrow's motion differ for a blocked hit.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.guard.GuardImpactTracker;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1665.class)
public abstract class AbstractArrowMixin {

    @Invoker("method_7453")
    protected abstract void universalBlock$resetPiercedEntities();

    @Redirect(
        method = "method_7454",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_1297;method_5643(Lnet/minecraft/class_1282;F)Z"
        )
    )
    private boolean universalBlock$bounceFullyBlockedArrow(class_1297 target, class_1282 source, float damage) {
        // The original call always runs, so the target handles the hit the same way whether or not
        // it is later treated as blocked.
        boolean damaged = target.method_5643(source, damage);
        class_1665 arrow = (class_1665) (Object) this;

        // For a hit that is not fully blocked, the arrow behaves exactly as without this hook.
        if (!GuardImpactTracker.consumeFullyBlocked(arrow, target)) {
            return damaged;
        }

        // Clears the value set through method_7432 and resets through the invoker before the new
        // motion is written.
        arrow.method_7432(null);
        universalBlock$resetPiercedEntities();

        class_243 incoming = arrow.method_18798();
        // Keeps only the horizontal parts, reversed and scaled to 15%: an incoming (2.0, y, 0.0)
        // gives (-0.3, 0.0, 0.0).
        class_243 rebound = new class_243(incoming.field_1352, 0.0, incoming.field_1350).method_1021(-0.15);
        double horizontalSpeed = rebound.method_37267();
        // Caps the rebound's length at 0.25, so a length of 0.3 is scaled by 0.25 / 0.3 down to
        // 0.25.
        if (horizontalSpeed > 0.25) {
            rebound = rebound.method_1021(0.25 / horizontalSpeed);
        }
        // The vertical part is at most -0.08: an incoming 0.2 becomes -0.08, while -0.5 stays
        // -0.5.
        double downward = Math.min(incoming.field_1351, -0.08);
        // The -10 factor cancels the damping the caller applies to velocity after a hit that
        // returns false; e.g. -0.3 becomes 3.0. The vertical part takes 10 instead, so the
        // caller's negation turns it upward.
        arrow.method_18800(
            rebound.field_1352 * -10.0,
            downward * 10.0,
            rebound.field_1350 * -10.0
        );
        // False is returned even when the target's call reported true.
        return false;
    }
}
