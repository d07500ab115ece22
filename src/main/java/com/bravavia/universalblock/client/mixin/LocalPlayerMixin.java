/*
 * Replaces both occurrences of the float constant 0.2F in method_6007 of class_746 with 1.0F;
 * require = 2 makes loading fail if fewer are found. The swap happens only while the player is
 * using an item that GuardStackState reports as an active guard and GuardProfileResolver.canGuard
 * accepts. Otherwise 0.2F is kept.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class LocalPlayerMixin {
    @ModifyConstant(method = "method_6007", constant = @Constant(floatValue = 0.2F), require = 2)
    private float universalBlock$replaceVanillaUseSlowdown(float original) {
        class_746 self = (class_746)(Object)this;
        if (self.method_6115()
                && GuardStackState.isGuardActive(self.method_6030())
                && GuardProfileResolver.canGuard(self.method_6030())) {
            return 1.0F;
        }
        return original;
    }
}
