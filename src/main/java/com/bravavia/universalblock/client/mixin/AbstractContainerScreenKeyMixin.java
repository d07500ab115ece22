/*
 * Intercepts method_25404 key presses on class_465 screens. When the key matches
 * GuardKeyMappings.OPEN_CONFIG, it opens GuardConfigScreen for one item and consumes the press. It
 * first tries the slot read through AbstractContainerScreenAccessor. A slot in the player's own
 * container is targeted by its own index, and any other slot by its position in the menu's slot
 * list, except on class_481 screens. Without a usable slot it falls back to a hand stack. Setting
 * the return value to true cancels the vanilla handler, so the key does nothing else on that
 * screen.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.client.screen.GuardConfigScreen;
import com.bravavia.universalblock.network.GuardItemTarget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class AbstractContainerScreenKeyMixin {
	@Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void universalBlock$openItemConfig(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (!GuardKeyMappings.OPEN_CONFIG.method_1417(keyCode, scanCode)) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_465<?> screen = (class_465<?>) (Object) this;
        class_1735 hoveredSlot = ((AbstractContainerScreenAccessor) screen).universalBlock$getHoveredSlot();
        if (client.field_1724 != null && hoveredSlot != null && hoveredSlot.method_7681()) {
            GuardItemTarget target = null;
            // Identity check against the player's method_31548 container; such slots are addressed
            // by method_34266 rather than by their place in the open menu.
            if (hoveredSlot.field_7871 == client.field_1724.method_31548()) {
                target = GuardItemTarget.inventorySlot(hoveredSlot.method_34266());
            } else if (!(screen instanceof class_481)) {
                // indexOf returns -1 when the slot is not in field_7761; the target then stays
                // null and control falls through to the hand fallback.
                int menuSlotIndex = screen.method_17577().field_7761.indexOf(hoveredSlot);
                if (menuSlotIndex >= 0) {
                    target = GuardItemTarget.menuSlot(menuSlotIndex);
                }
            }
            if (target != null) {
                client.method_1507(GuardConfigScreen.createFor(screen, hoveredSlot.method_7677(), target));
                cir.setReturnValue(true);
                return;
            }
        }
        // Reached only when no slot target was chosen; without a player there is no hand to fall
        // back on, so the press goes on to vanilla unchanged.
        if (client.field_1724 == null) {
            return;
        }
        // Picks field_5808 unless its stack's method_7960 is true, then field_5810 unless that is
        // also true; when both are true it still uses field_5808, so a target always exists and
        // the screen always opens.
        class_1268 openedHand = !client.field_1724.method_6047().method_7960()
            ? class_1268.field_5808
            : !client.field_1724.method_6079().method_7960()
                ? class_1268.field_5810
                : class_1268.field_5808;
        class_1799 openedStack = client.field_1724.method_5998(openedHand);
        client.method_1507(GuardConfigScreen.createFor(screen, openedStack, GuardItemTarget.hand(openedHand)));
        cir.setReturnValue(true);
    }
}
