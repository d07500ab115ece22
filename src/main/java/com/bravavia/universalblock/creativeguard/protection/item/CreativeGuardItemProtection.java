/*
 * Returns true, meaning the durability loss is skipped, only when the holder is a class_1657 for
 * which CreativeGuardController.isActive holds; any other class_1309 holder gets false.
 */
package com.bravavia.universalblock.creativeguard.protection.item;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

/**
 * 在防护期间阻止玩家持有物品的耐久下降。
 */
public final class CreativeGuardItemProtection {
    private CreativeGuardItemProtection() {
    }

    public static boolean blockDurabilityDamage(class_1309 holder) {
        return holder instanceof class_1657 player && CreativeGuardController.isActive(player);
    }
}
