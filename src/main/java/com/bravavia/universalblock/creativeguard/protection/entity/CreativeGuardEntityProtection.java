/*
 * Static checks, each tied to CreativeGuardController.isActive for a class_1657, that report
 * whether an entity is hidden or whether its removal should be vetoed. The removal checks act only
 * when field_9236 of the entity's method_37908() result is false. They let through any class_3222
 * whose method_14239() is true, and call CreativeGuardProtectionRegistry.feedback before returning
 * true.
 */
package com.bravavia.universalblock.creativeguard.protection.entity;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardProtectionRegistry;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class CreativeGuardEntityProtection {
    private CreativeGuardEntityProtection() {
    }

    public static boolean isHidden(class_1297 entity) {
        return entity instanceof class_1657 player && CreativeGuardController.isActive(player);
    }

    /**
     * Vetoes removal only for the two reasons field_26998 and field_26999; any other reason
     * returns false, so a new reason is allowed unless it is added to the check below.
     */
    public static boolean blockRemoval(class_1297 entity, class_1297.class_5529 reason) {
        if (entity == null || entity.method_37908().field_9236) {
            return false;
        }
        if (entity instanceof class_1657 player && CreativeGuardController.isActive(player)) {
            if (player instanceof class_3222 serverPlayer && serverPlayer.method_14239()) {
                return false;
            }
            if (reason != class_1297.class_5529.field_26998 && reason != class_1297.class_5529.field_26999) {
                return false;
            }
            CreativeGuardProtectionRegistry.feedback(player);
            return true;
        }
        return false;
    }

    /**
     * Uses the same gate as blockRemoval but takes no reason, so every removal of an active player
     * that is not exempt is vetoed.
     */
    public static boolean blockDirectRemoval(class_1297 entity) {
        if (entity == null || entity.method_37908().field_9236) {
            return false;
        }
        if (entity instanceof class_1657 player && CreativeGuardController.isActive(player)) {
            if (player instanceof class_3222 serverPlayer && serverPlayer.method_14239()) {
                return false;
            }
            CreativeGuardProtectionRegistry.feedback(player);
            return true;
        }
        return false;
    }
}
