/*
 * Hooks class_310 so GuardClientController can suppress use, attack and mining input, and so
 * creative empty-hand guards drive first-person animations in CreativeGuardAnimationState.
 * method_1583 can be cancelled at HEAD and reports to CreativeGuardClientController at RETURN. Its
 * three class_636 interaction calls are redirected so that successful results trigger an
 * interaction animation. method_1536 and method_1590 each snapshot the player's swing fields at
 * HEAD and compare them at RETURN, and a detected restart triggers an attack animation for
 * field_5808. Each method keeps its own snapshot fields.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.GuardClientController;
import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardAnimationState;
import com.bravavia.universalblock.creativeguard.client.input.CreativeGuardClientController;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public abstract class MinecraftMixin {
    /**
     * True only when method_1536 began with the player in creative empty guard on field_5808. It
     * gates the RETURN check and is reset there.
     */
    @Unique
    private boolean universalBlock$startAttackEmptyGuard;

    /**
     * Values of field_6252, field_6279 and field_6266 saved at method_1536 HEAD. They are written
     * only when the guard flag is true, and read only when it is.
     */
    @Unique
    private boolean universalBlock$startAttackWasSwinging;

    @Unique
    private int universalBlock$startAttackSwingTime;

    @Unique
    private class_1268 universalBlock$startAttackSwingingArm;

    /**
     * Same snapshot for method_1590, kept in fields separate from the method_1536 snapshot.
     */
    @Unique
    private boolean universalBlock$continueAttackEmptyGuard;

    @Unique
    private boolean universalBlock$continueAttackWasSwinging;

    @Unique
    private int universalBlock$continueAttackSwingTime;

    @Unique
    private class_1268 universalBlock$continueAttackSwingingArm;

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void universalBlock$prioritizeVanillaUseAndGuardLock(CallbackInfo ci) {
        class_310 client = (class_310)(Object)this;
        // Cancelling at HEAD returns before the original body, so none of the redirects below run.
        if (GuardClientController.shouldBlockVanillaInteractions(client)
                || GuardClientController.shouldSuppressRepeatedRightClick(client)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1583", at = @At("RETURN"))
    private void universalBlock$yieldCreativeGuardToVanillaUse(CallbackInfo ci) {
        // Reached only when the HEAD hook did not cancel, after whatever interaction the original
        // body attempted.
        CreativeGuardClientController.afterVanillaUseAttempt((class_310)(Object)this);
    }

    @Redirect(
            method = "method_1583",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_636;method_2917(Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;Lnet/minecraft/class_3966;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;"
            )
    )
    private class_1269 universalBlock$captureCreativeInteractAt(
            class_636 gameMode,
            class_1657 player,
            class_1297 entity,
            class_3966 hitResult,
            class_1268 hand
    ) {
        class_1269 result = gameMode.method_2917(player, entity, hitResult, hand);
        // Each redirect passes on the hand actually used, so the animation plays only when that
        // hand is the creative guard hand.
        universalBlock$recordCreativeEmptyInteraction(player, hand, result);
        return result;
    }

    @Redirect(
            method = "method_1583",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_636;method_2905(Lnet/minecraft/class_1657;Lnet/minecraft/class_1297;Lnet/minecraft/class_1268;)Lnet/minecraft/class_1269;"
            )
    )
    private class_1269 universalBlock$captureCreativeInteract(
            class_636 gameMode,
            class_1657 player,
            class_1297 entity,
            class_1268 hand
    ) {
        class_1269 result = gameMode.method_2905(player, entity, hand);
        universalBlock$recordCreativeEmptyInteraction(player, hand, result);
        return result;
    }

    @Redirect(
            method = "method_1583",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_636;method_2896(Lnet/minecraft/class_746;Lnet/minecraft/class_1268;Lnet/minecraft/class_3965;)Lnet/minecraft/class_1269;"
            )
    )
    private class_1269 universalBlock$captureCreativeUseItemOn(
            class_636 gameMode,
            class_746 player,
            class_1268 hand,
            class_3965 hitResult
    ) {
        class_1269 result = gameMode.method_2896(player, hand, hitResult);
        universalBlock$recordCreativeEmptyInteraction(player, hand, result);
        return result;
    }

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void universalBlock$blockAttackDuringDedicatedGuard(CallbackInfoReturnable<Boolean> cir) {
        class_310 client = (class_310)(Object)this;
        // The snapshot is taken before the block check, so it is refreshed on every call,
        // including calls this hook ends by returning false.
        universalBlock$captureStartAttackSwing(client.field_1724);
        if (GuardClientController.shouldBlockVanillaInteractions(client)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_1536", at = @At("RETURN"))
    private void universalBlock$finishCreativeEmptyAttack(CallbackInfoReturnable<Boolean> cir) {
        universalBlock$finishStartAttackSwing(((class_310)(Object)this).field_1724);
    }

    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void universalBlock$blockMiningDuringDedicatedGuard(boolean attack, CallbackInfo ci) {
        class_310 client = (class_310)(Object)this;
        universalBlock$captureContinueAttackSwing(client.field_1724);
        if (GuardClientController.shouldBlockVanillaInteractions(client)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1590", at = @At("RETURN"))
    private void universalBlock$finishCreativeEmptyMiningSwing(boolean attack, CallbackInfo ci) {
        universalBlock$finishContinueAttackSwing(((class_310)(Object)this).field_1724);
    }

    @Redirect(
            method = "method_1508",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_636;method_2897(Lnet/minecraft/class_1657;)V"
            )
    )
    private void universalBlock$keepDedicatedGuardHeld(class_636 gameMode, class_1657 player) {
        class_310 client = (class_310)(Object)this;
        // While shouldKeepDedicatedGuardUsing is true the method_2897 call is skipped entirely;
        // otherwise it is made unchanged.
        if (!GuardClientController.shouldKeepDedicatedGuardUsing(client)) {
            gameMode.method_2897(player);
        }
    }

    @Unique
    private void universalBlock$captureStartAttackSwing(class_746 player) {
        universalBlock$startAttackEmptyGuard = universalBlock$isCreativeEmptyGuardHand(player, class_1268.field_5808);
        // When the condition fails, the older snapshot values are left in place but never read,
        // because the flag is false.
        if (!universalBlock$startAttackEmptyGuard || player == null) {
            return;
        }
        universalBlock$startAttackWasSwinging = player.field_6252;
        universalBlock$startAttackSwingTime = player.field_6279;
        universalBlock$startAttackSwingingArm = player.field_6266;
    }

    @Unique
    private void universalBlock$finishStartAttackSwing(class_746 player) {
        if (!universalBlock$startAttackEmptyGuard) {
            return;
        }

        // Reset before any other check, so a RETURN without a fresh capture cannot reuse this
        // snapshot.
        universalBlock$startAttackEmptyGuard = false;
        // The guard condition is checked again at RETURN, so a change during the call, such as the
        // hand no longer being empty, suppresses the animation.
        if (!universalBlock$isCreativeEmptyGuardHand(player, class_1268.field_5808)) {
            return;
        }

        if (universalBlock$didSwingRestart(
                player,
                universalBlock$startAttackWasSwinging,
                universalBlock$startAttackSwingTime,
                universalBlock$startAttackSwingingArm
        )) {
            CreativeGuardAnimationState.triggerFirstPersonAttack(class_1268.field_5808);
        }
    }

    @Unique
    private void universalBlock$captureContinueAttackSwing(class_746 player) {
        universalBlock$continueAttackEmptyGuard = universalBlock$isCreativeEmptyGuardHand(player, class_1268.field_5808);
        if (!universalBlock$continueAttackEmptyGuard || player == null) {
            return;
        }
        universalBlock$continueAttackWasSwinging = player.field_6252;
        universalBlock$continueAttackSwingTime = player.field_6279;
        universalBlock$continueAttackSwingingArm = player.field_6266;
    }

    @Unique
    private void universalBlock$finishContinueAttackSwing(class_746 player) {
        if (!universalBlock$continueAttackEmptyGuard) {
            return;
        }

        universalBlock$continueAttackEmptyGuard = false;
        if (!universalBlock$isCreativeEmptyGuardHand(player, class_1268.field_5808)) {
            return;
        }

        if (universalBlock$didSwingRestart(
                player,
                universalBlock$continueAttackWasSwinging,
                universalBlock$continueAttackSwingTime,
                universalBlock$continueAttackSwingingArm
        )) {
            CreativeGuardAnimationState.triggerFirstPersonAttack(class_1268.field_5808);
        }
    }

    // A swing counts as restarted if it began, its timer changed, or it switched arms
    @Unique
    private static boolean universalBlock$didSwingRestart(
            class_746 player,
            boolean wasSwinging,
            int previousSwingTime,
            class_1268 previousSwingingArm
    ) {
        if (player == null) {
            return false;
        }
        // Example: a snapshot with field_6252 false that reads true afterwards is a restart even
        // when field_6279 is unchanged. A swing already running whose field_6279 went from 3 to 0
        // is caught by the second term. field_6266 is compared by reference.
        return (!wasSwinging && player.field_6252)
                || player.field_6279 != previousSwingTime
                || player.field_6266 != previousSwingingArm;
    }

    private static void universalBlock$recordCreativeEmptyInteraction(class_1657 player, class_1268 hand, class_1269 result) {
        // Null results, and results where method_23665 is false, add no animation.
        if (result == null || !result.method_23665()) {
            return;
        }

        if (!universalBlock$isCreativeEmptyGuardHand(player, hand)) {
            return;
        }

        CreativeGuardAnimationState.triggerFirstPersonInteraction(hand);
    }

    private static boolean universalBlock$isCreativeEmptyGuardHand(class_1657 player, class_1268 hand) {
        // Used by the redirects with whichever hand interacted, and by the swing hooks always with
        // field_5808. Attack animations therefore play only when the guard hand is field_5808.
        return player != null
                && CreativeGuardController.isActive(player)
                && CreativeGuardController.hand(player) == hand
                && player.method_5998(hand).method_7960();
    }
}
