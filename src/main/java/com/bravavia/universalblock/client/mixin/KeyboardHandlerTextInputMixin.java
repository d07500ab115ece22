/*
 * Sends raw key and character events straight to a focused text field on screens that implement
 * GuardTextInputPriorityScreen, before the class_309 handlers they are injected into run. Both
 * injections use the same checks: the event must come from the current client window's handle, the
 * current screen in field_1755 must implement that interface, and the text input it reports must
 * be non-null with method_25370 true. When all checks pass, the event goes to that field and the
 * original handler is cancelled. Otherwise the original handler runs unchanged.
 */
package com.bravavia.universalblock.client.mixin;

import com.bravavia.universalblock.client.screen.GuardTextInputPriorityScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(value = class_309.class, priority = 10_000)
public abstract class KeyboardHandlerTextInputMixin {
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void universalBlock$prioritizeFocusedTextInput(
            long window,
            int keyCode,
            int scanCode,
            int action,
            int modifiers,
            CallbackInfo ci
    ) {
        class_310 client = class_310.method_1551();
        // Events from any other window handle, or arriving while method_22683 returns null, fall
        // through to the original handler.
        if (client.method_22683() == null || window != client.method_22683().method_4490()) {
            return;
        }

        class_437 currentScreen = client.field_1755;
        if (!(currentScreen instanceof GuardTextInputPriorityScreen)) {
            return;
        }

        GuardTextInputPriorityScreen priorityScreen = (GuardTextInputPriorityScreen)currentScreen;
        class_342 focused = priorityScreen.universalBlock$getFocusedTextInput();
        // A screen with no reported field, or one whose field fails method_25370, keeps its normal
        // key handling.
        if (focused == null || !focused.method_25370()) {
            return;
        }

        // Escape is left to the vanilla handler so the screen can still close
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            return;
        }

        // Only presses and repeats reach the text field; releases are swallowed
        if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_REPEAT) {
            focused.method_25404(keyCode, scanCode, modifiers);
        }
        // Cancelled for every action except Escape, so no key event, not even a release, reaches
        // the original handler while the field qualifies.
        ci.cancel();
    }

    @Inject(method = "method_1457", at = @At("HEAD"), cancellable = true)
    private void universalBlock$prioritizeFocusedCharacterInput(
            long window,
            int codePoint,
            int modifiers,
            CallbackInfo ci
    ) {
        class_310 client = class_310.method_1551();
        if (client.method_22683() == null || window != client.method_22683().method_4490()) {
            return;
        }

        class_437 currentScreen = client.field_1755;
        if (!(currentScreen instanceof GuardTextInputPriorityScreen)) {
            return;
        }

        GuardTextInputPriorityScreen priorityScreen = (GuardTextInputPriorityScreen)currentScreen;
        class_342 focused = priorityScreen.universalBlock$getFocusedTextInput();
        if (focused == null || !focused.method_25370()) {
            return;
        }

        // Code points outside the BMP are delivered as a surrogate pair
        if (Character.isBmpCodePoint(codePoint)) {
            // A code point such as 0x41 fits in one char and is passed directly. One such as
            // 0x1F600 becomes two chars from Character.toChars, and each is sent separately.
            focused.method_25400((char)codePoint, modifiers);
        } else if (Character.isValidCodePoint(codePoint)) {
            for (char character : Character.toChars(codePoint)) {
                focused.method_25400(character, modifiers);
            }
        }
        // Invalid code points are dropped without reaching the field, yet the event is still
        // cancelled.
        ci.cancel();
    }
}
