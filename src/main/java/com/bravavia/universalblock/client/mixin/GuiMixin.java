/*
 * Adds a guard stamina bar to the class_329 HUD. It also folds the shared guard cooldown from
 * GuardClientState into the attack-strength value used by method_1736 and method_1759. The stamina
 * bar is drawn after method_1753 finishes. It reads the player through the GuardPlayerState
 * interface, and reads the maximum and the fatigue threshold from GuardStateController. It is
 * shown only when a held stack passes GuardProfileResolver.canGuard and stamina has been
 * initialized.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.client.GuardClientState;
import com.bravavia.universalblock.guard.GuardPrecision;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStateController;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiMixin {
    /**
     * The frame is 58 by 5 pixels; the fill is inset one pixel on every side, leaving 56 pixels of
     * width and 3 of height.
     */
    private static final int FATIGUE_FRAME_WIDTH = 58;
    private static final int FATIGUE_FRAME_HEIGHT = 5;
    private static final int FATIGUE_INNER_WIDTH = 56;

    @Shadow
    @Final
    private class_310 field_2035;

    /**
     * Reuse vanilla's attack strength indicator for our shared guarding cooldown,
     * showing whichever of the two is further from ready.
     */
    @Redirect(
        method = {"method_1736", "method_1759"},
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_746;method_7261(F)F"
        )
    )
    private float universalBlock$displaySharedGuardCooldownOnVanillaBar(
        class_746 player,
        float partialTick
    ) {
        float vanillaAttackStrength = player.method_7261(partialTick);
        float guardCooldown = GuardClientState.sharedCooldownProgress(partialTick);
        // Min keeps the smaller value: attack 1.0 with guard cooldown 0.4 shows 0.4, so the bar
        // stays short until both are ready.
        return Math.min(vanillaAttackStrength, guardCooldown);
    }

    /**
     * Draws the guard stamina bar near the bottom-left corner of the screen.
     * Hidden while the HUD is hidden and for creative or spectator players.
     */
    @Inject(method = "method_1753", at = @At("TAIL"))
    private void universalBlock$renderGuardFatigue(
        class_332 graphics,
        float partialTick,
        CallbackInfo callback
    ) {
        class_746 player = this.field_2035.field_1724;
        // The pattern match binds state only when the player implements GuardPlayerState; any
        // other player draws nothing.
        if (this.field_2035.field_1690.field_1842 || player == null
            || !player.method_5805() || player.method_7337() || player.method_7325()
            || !(player instanceof GuardPlayerState state)) {
            return;
        }
        if (!GuardProfileResolver.canGuard(player.method_6047())
            && !GuardProfileResolver.canGuard(player.method_6079())) {
            // Do not add an empty guard bar above ordinary tools/weapons.
            return;
        }

        // Skips drawing until the player state reports stamina as initialized.
        if (!state.universalBlock$isStaminaInitialized()) {
            return;
        }

        double maxStamina = GuardStateController.maxStamina(player);
        double stamina = state.universalBlock$getStamina();
        // A non-positive maximum yields an empty bar instead of a division by zero. Otherwise the
        // ratio is clamped to 0..1, so 15 of 20 gives 0.75.
        double fraction = maxStamina <= 0.0D
            ? 0.0D
            : GuardPrecision.clamp(stamina / maxStamina, 0.0D, 1.0D);
        int left = 8;
        // Measured up from method_51443, so the frame's bottom edge sits 7 pixels above that
        // height.
        int top = graphics.method_51443() - FATIGUE_FRAME_HEIGHT - 7;
        // Rounded: 0.75 fills 42 of 56 pixels, while any fraction below about 0.009 rounds to 0
        // and leaves only the black frame.
        int fillWidth = (int) Math.round(FATIGUE_INNER_WIDTH * fraction);
        // Red marks the fatigued state.
        int fillColor = stamina <= GuardStateController.fatigueStaminaThreshold()
            ? 0xFFFF0000
            : 0xFFFFFFFF;

        graphics.method_25294(
            left,
            top,
            left + FATIGUE_FRAME_WIDTH,
            top + FATIGUE_FRAME_HEIGHT,
            0xFF000000
        );
        // A zero-width fill is skipped; otherwise the fill stops one pixel short of the frame's
        // top and bottom edges.
        if (fillWidth > 0) {
            graphics.method_25294(
                left + 1,
                top + 1,
                left + 1 + fillWidth,
                top + FATIGUE_FRAME_HEIGHT - 1,
                fillColor
            );
        }
    }
}
