/*
 * Cancels a status effect on an active guard and sends feedback.
 */
package com.bravavia.universalblock.creativeguard.protection.effect;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardProtectionRegistry;

import net.minecraft.class_1293;
import net.minecraft.class_1657;

public final class CreativeGuardEffectProtection {
    private CreativeGuardEffectProtection() {
    }

    public static boolean block(class_1657 player, class_1293 effect) {
        // The effect is let through, with a return of false, when the player is not guarding, when
        // the effect is null, or when method_5579().method_5573() is true.
        if (!CreativeGuardController.isActive(player) || effect == null || effect.method_5579().method_5573()) {
            return false;
        }
        CreativeGuardProtectionRegistry.feedback(player);
        return true;
    }
}
