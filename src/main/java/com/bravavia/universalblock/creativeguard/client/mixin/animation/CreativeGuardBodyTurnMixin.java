/*
 * At the end of class_1657.method_5773, eases the body yaw field_6283 toward the view yaw, only
 * while the player is guarding and method_37908().field_9236 is true.
 */
package com.bravavia.universalblock.creativeguard.client.mixin.animation;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Keep the body turned toward the aim while guarding.
@Mixin(value = class_1657.class, priority = 900)
@Environment(EnvType.CLIENT)
public abstract class CreativeGuardBodyTurnMixin {
    /**
     * Fraction passed to method_17821 on every call: 1 - e^-0.4, about 0.33.
     */
    @Unique
    private static final float universalBlock$creativeBodyTurnPerTick = 1.0F - (float) Math.exp(-0.4F);

    @Inject(method = "method_5773", at = @At("TAIL"), require = 0)
    private void universalBlock$turnCreativeGuardBody(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        if (!player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        float previousBodyYaw = player.field_6283;
        float viewYaw = player.method_36454();
        float turnedYaw = class_3532.method_17821(universalBlock$creativeBodyTurnPerTick, previousBodyYaw, viewYaw);
        // When the gap, wrapped by method_15393, is within 3 degrees, the body takes the view yaw
        // exactly, so it settles fully on the aim.
        if (Math.abs(class_3532.method_15393(viewYaw - turnedYaw)) <= 3.0F) {
            turnedYaw = viewYaw;
        }
        // field_6220 receives the value field_6283 had before this adjustment.
        player.field_6220 = previousBodyYaw;
        player.field_6283 = turnedYaw;
    }
}
