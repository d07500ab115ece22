/*
 * Decides whether health writes and death are vetoed for a player under an active guard. A veto
 * asks CreativeGuardProtectionRegistry for an alive confirmation and sends feedback, while an
 * allowed write is passed to acceptHealthIncrease.
 */
package com.bravavia.universalblock.creativeguard.protection.health;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardProtectionRegistry;

import net.minecraft.class_1657;

public final class CreativeGuardHealthProtection {
    private CreativeGuardHealthProtection() {
    }

    public static boolean blockSetHealth(class_1657 player, float requestedHealth) {
        if (!CreativeGuardController.isActive(player)) {
            return false;
        }
        // 只拦截生命下降或非有限值，保持或增加的写入照常放行
        float current = player.method_6032();
        // NaN and infinities fail isFinite and are vetoed; with current 20, a request of 15 is
        // blocked, while 20 or 25 goes through.
        if (!Float.isFinite(requestedHealth) || requestedHealth < current) {
            CreativeGuardProtectionRegistry.requestAliveConfirmation(player);
            CreativeGuardProtectionRegistry.feedback(player);
            return true;
        }
        CreativeGuardProtectionRegistry.acceptHealthIncrease(player, requestedHealth);
        return false;
    }

    /**
     * Vetoes every death while the guard is active, without looking at the cause.
     */
    public static boolean blockDeath(class_1657 player) {
        if (!CreativeGuardController.isActive(player)) {
            return false;
        }
        CreativeGuardProtectionRegistry.requestAliveConfirmation(player);
        CreativeGuardProtectionRegistry.feedback(player);
        return true;
    }
}
