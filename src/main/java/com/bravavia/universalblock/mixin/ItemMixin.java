/*
 * Runs at the end of class_1792.method_7888 for each stack it is called with. When
 * level.field_9236 is false it first lets FortitudeManager.synchronize update the stack. It then
 * clears the guard flag from GuardStackState whenever the stack can no longer guard or is not the
 * stack its living holder is using. A class_1657 holder on the side where field_9236 is false also
 * gets GuardStateController.beginNormalRecovery when the flag is dropped for that second reason.
 */
package com.bravavia.universalblock.mixin;

import com.bravavia.universalblock.enchantment.FortitudeManager;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.guard.GuardStateController;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1792.class)
public abstract class ItemMixin {

    @Inject(method = "method_7888", at = @At("TAIL"))
    private void universalBlock$clearStaleGuardState(
        class_1799 stack,
        class_1937 level,
        class_1297 entity,
        int slot,
        boolean selected,
        CallbackInfo ci
    ) {
        // Synchronizing runs before the early returns below, so it happens for every stack on this
        // side, flagged or not.
        if (!level.field_9236) {
            FortitudeManager.synchronize(stack);
        }

        // Stacks without the guard flag need no further checks.
        if (!GuardStackState.isGuardActive(stack)) {
            return;
        }

        // A stack that fails canGuard loses the flag without starting recovery.
        if (!GuardProfileResolver.canGuard(stack)) {
            GuardStackState.setGuardActive(stack, false);
            return;
        }

        // The flag stays only while the holder is using a stack that method_31577 matches to this
        // one.
        if (entity instanceof class_1309 living
            && living.method_6115()
            && class_1799.method_31577(living.method_6030(), stack)) {
            return;
        }

        // Recovery starts only for class_1657 holders where field_9236 is false; the flag is
        // cleared in every case that reaches here.
        if (!level.field_9236 && entity instanceof class_1657 player) {
            GuardStateController.beginNormalRecovery(player);
        }
        GuardStackState.setGuardActive(stack, false);
    }
}
