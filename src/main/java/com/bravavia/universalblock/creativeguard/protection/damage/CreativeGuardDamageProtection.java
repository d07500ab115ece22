/*
 * Absorbs every hit on an active guard and requests an alive confirmation. Damage feedback is sent
 * only when the estimated amount of the hit is positive.
 */
package com.bravavia.universalblock.creativeguard.protection.damage;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardProtectionRegistry;

import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_8103;

public final class CreativeGuardDamageProtection {
    private CreativeGuardDamageProtection() {
    }

    public static boolean block(class_1657 player, class_1282 source, float amount) {
        if (!CreativeGuardController.isActive(player)) {
            return false;
        }
        CreativeGuardProtectionRegistry.requestAliveConfirmation(player);
        float effectiveAmount = effectiveAmount(player, source, amount);
        if (effectiveAmount > 0.0F) {
            CreativeGuardProtectionRegistry.damageFeedback(player, source, effectiveAmount);
        }
        return true;
    }

    private static float effectiveAmount(class_1657 player, class_1282 source, float amount) {
        // The estimate is 0 in these cases: a null argument, a non-finite or non-positive amount,
        // method_29504 or method_5679 being true, or method_31549().field_7480 being set while the
        // source lacks the field_42242 tag.
        if (player == null || source == null || !Float.isFinite(amount) || amount <= 0.0F
                || player.method_29504() || player.method_5679(source)
                || (player.method_31549().field_7480 && !source.method_48789(class_8103.field_42242))) {
            return 0.0F;
        }
        float scaled = amount;
        // When method_5514 is true, the amount is scaled by difficulty. field_5801 gives 0, and
        // field_5805 gives min(a/2+1, a), so 10 becomes 6 and 1 stays 1. field_5807 multiplies by
        // 1.5, so 10 becomes 15, and any other difficulty leaves the amount unchanged.
        if (source.method_5514()) {
            class_1267 difficulty = player.method_37908().method_8407();
            if (difficulty == class_1267.field_5801) {
                scaled = 0.0F;
            } else if (difficulty == class_1267.field_5805) {
                scaled = Math.min(scaled / 2.0F + 1.0F, scaled);
            } else if (difficulty == class_1267.field_5807) {
                scaled *= 1.5F;
            }
        }
        return scaled;
    }
}
