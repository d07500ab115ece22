/*
 * Tells a clear hook whether to cancel by returning CreativeGuardController.isActive(player)
 * directly, so a clear is refused exactly while that reports true.
 */
package com.bravavia.universalblock.creativeguard.protection.inventory;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.minecraft.class_1657;

public final class CreativeGuardInventoryProtection {
    private CreativeGuardInventoryProtection() {
    }

    public static boolean blockClear(class_1657 player) {
        // 防护期间拦截所有清空请求
        return CreativeGuardController.isActive(player);
    }
}
