/*
 * Runs a client-side guard input state machine at the end of each client tick, following the guard
 * key and the use key tick by tick and sending start and release packets that carry increasing
 * sequence numbers. A start request opens a confirmation window of START_CONFIRM_GRACE_TICKS
 * ticks, and acceptServerGuardState records the server's answer, stopping the local guard when the
 * server refuses. The key path and the right-click path keep separate latches, so a release is
 * sent only for a press that was latched on that path. The public query methods read the same
 * static state to tell other client code whether to suppress repeated right-clicks, block vanilla
 * interactions or keep the guard use running.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardProfile;
import com.bravavia.universalblock.client.screen.GuardConfigScreen;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.guard.GuardStateController;
import com.bravavia.universalblock.network.GuardItemTarget;
import com.bravavia.universalblock.network.GuardNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GuardClientController {
    /**
     * Number of ticks the server has to confirm a start; onEndTick counts pendingStartTicks down
     * from this, and once it reaches zero without confirmation the key guard is dropped locally.
     */
    private static final int START_CONFIRM_GRACE_TICKS = 40;
    private static boolean keyGuarding;
    /**
     * Hand of the running key guard; null when no key guard has started, even if a press is
     * latched.
     */
    private static class_1268 keyGuardHand;
    // Latched only by a physical key press; a release is only sent while latched.
    private static boolean keyPressLatched;
    private static class_1268 keyLatchedHand;
    /**
     * Right-click path state: the latch and hand whose release must be reported, plus a pending
     * start that waits a delay and the end of the swing before it latches.
     */
    private static boolean rightClickPressLatched;
    private static class_1268 rightClickGuardHand;
    private static boolean rightClickGuardPending;
    private static class_1268 rightClickPendingHand;
    private static int rightClickPendingDelayTicks;
    /**
     * Last tick's key states, used to detect new presses and releases.
     */
    private static boolean previousGuardKeyDown;
    private static boolean previousUseKeyDown;
    private static boolean sentRightClickSetting;
    private static boolean serverGuarding;
    private static int pendingStartTicks;
    /**
     * Sequence of the outstanding start request, or 0 when none is pending, in which case any
     * acknowledgement is accepted.
     */
    private static int pendingStartSequence;
    private static int nextInputSequence;

    private GuardClientController() {
    }

    public static void initialize() {
        GuardKeyMappings.GUARD.method_1431();
        GuardKeyMappings.OPEN_CONFIG.method_1431();
        ClientTickEvents.END_CLIENT_TICK.register(GuardClientController::onEndTick);
    }

    private static void onEndTick(class_310 client) {
        // Without a player every field is reset, so a new session starts with sequence 0, no
        // latches, and the right-click setting is sent again.
        if (client.field_1724 == null) {
            keyGuarding = false;
            keyGuardHand = null;
            keyPressLatched = false;
            keyLatchedHand = null;
            rightClickPressLatched = false;
            rightClickGuardHand = null;
            rightClickGuardPending = false;
            rightClickPendingHand = null;
            rightClickPendingDelayTicks = 0;
            previousGuardKeyDown = false;
            previousUseKeyDown = false;
            sentRightClickSetting = false;
            serverGuarding = false;
            pendingStartTicks = 0;
            pendingStartSequence = 0;
            nextInputSequence = 0;
            GuardAnimationState.reset();
            GuardClientState.reset();
            return;
        }

        GuardAnimationState.tick(client.field_1724);
        if (client.field_1687 != null) {
            client.field_1687.method_18456().forEach(player -> GuardAnimationState.updateThirdPersonGuard(player, 0.0F));
        }
        GuardClientState.tick();
        // Example: 40 ticks after a request with no answer, the counter reaches 0 and the pending
        // sequence is forgotten.
        if (pendingStartTicks > 0 && --pendingStartTicks <= 0) {
            pendingStartSequence = 0;
        }
        // The setting is sent once per session, on the first tick its channel can send.
        if (!sentRightClickSetting && ClientPlayNetworking.canSend(GuardNetworking.RIGHT_CLICK_SETTING)) {
            sendRightClickSetting();
            sentRightClickSetting = true;
        }

        boolean useKeyDown = client.field_1690.field_1904.method_1434();
        boolean newUsePress = useKeyDown && !previousUseKeyDown;
        if (newUsePress && !keyGuarding) {
            // A use press that already started a guard-active use is only latched; otherwise a
            // delayed guard may be scheduled for a plain sword.
            if (client.field_1724.method_6115() && GuardStackState.isGuardActive(client.field_1724.method_6030())) {
                latchRightClickGuard(client.field_1724.method_6058());
            } else {
                scheduleVanillaSwordRightClickFallback(client);
            }
        }
        // Any pending right-click start is dropped on release, and a release packet goes out only
        // if the press had been latched; field_5808 is the fallback hand.
        if (!useKeyDown) {
            clearPendingRightClickGuard();
            if (previousUseKeyDown && rightClickPressLatched) {
                GuardStateController.markReleased(client.field_1724);
                sendGuardState(false, rightClickGuardHand == null ? class_1268.field_5808 : rightClickGuardHand);
                rightClickPressLatched = false;
                rightClickGuardHand = null;
            }
        } else {
            tickPendingRightClickGuard(client);
        }
        previousUseKeyDown = useKeyDown;

        // Drains every queued press of the config key, opening the screen only while no other
        // screen is open.
        while (GuardKeyMappings.OPEN_CONFIG.method_1436()) {
            if (client.field_1755 == null) {
                class_1268 hand = chooseConfigHand(client);
                if (hand != null) {
                    class_1799 stack = client.field_1724.method_5998(hand);
                    client.method_1507(GuardConfigScreen.createFor(null, stack, GuardItemTarget.hand(hand)));
                }
            }
        }

        boolean pressed = isGuardKeyHeld(client);
        boolean newPress = pressed && !previousGuardKeyDown;
        previousGuardKeyDown = pressed;

        // While method_7337 is true, any key guard is ended with a release and the rest of the key
        // handling is skipped.
        if (client.field_1724.method_7337()) {
            if (keyGuarding || keyPressLatched) stopKeyGuard(client, true);
            return;
        }

        // Holding the key with a screen open falls through to the final branch, which stops the
        // guard.
        if (pressed && client.field_1755 == null) {
            if (!keyGuarding) {
                // A guard starts only on a fresh press and never while another item is already in
                // use.
                if (!newPress) return;
                if (client.field_1724.method_6115()) return;
                class_1268 hand = chooseGuardHand(client);
                if (hand == null) return;
                keyPressLatched = true;
                keyLatchedHand = hand;
                // Latch before the start check so the release is still reported if the guard cannot start.
                if (!GuardStateController.canStartGuard(client.field_1724)) return;
                keyGuarding = true;
                keyGuardHand = hand;
                class_1799 stack = client.field_1724.method_5998(hand);
                GuardStackState.setGuardActive(stack, true);
                client.field_1724.method_6019(hand);
                requestGuardStart(hand);
            }
            // keyGuardHand is null here only if a guard is marked running without a hand; it is
            // stopped with a release.
            if (keyGuardHand == null) {
                stopKeyGuard(client, true);
                return;
            }
            class_1799 stack = client.field_1724.method_5998(keyGuardHand);
            // Swapping the held item for one that cannot guard ends the guard.
            if (!GuardProfileResolver.canGuard(stack)) {
                stopKeyGuard(client, true);
                return;
            }
            boolean correctlyUsingGuard = client.field_1724.method_6115()
                    && client.field_1724.method_6058() == keyGuardHand
                    && GuardStackState.isGuardActive(client.field_1724.method_6030());
            // The server has not confirmed the start and the grace period is over: stop without sending a release.
            if (!serverGuarding && pendingStartTicks <= 0) {
                stopKeyGuard(client, false);
                return;
            }
            // Stops when the use was interrupted, moved to the other hand or lost the guard flag.
            if (!correctlyUsingGuard) {
                stopKeyGuard(client, true);
            }
        } else if (keyGuarding || keyPressLatched) {
            stopKeyGuard(client, true);
        }
    }

    /**
     * Ends the key guard. If the player is still using the guard-active stack in that hand, the
     * flag is cleared and the use stopped; otherwise only the flag on that hand's stack is
     * cleared. The release goes to keyLatchedHand, since a press can be latched when the start
     * check failed and keyGuardHand stayed null.
     */
    private static void stopKeyGuard(class_310 client, boolean notifyRelease) {
        class_1268 stoppedHand = keyGuardHand == null ? class_1268.field_5808 : keyGuardHand;
        keyGuarding = false;
        pendingStartTicks = 0;
        pendingStartSequence = 0;
        if (client.field_1724 != null) {
            if (client.field_1724.method_6115() && client.field_1724.method_6058() == stoppedHand && GuardStackState.isGuardActive(client.field_1724.method_6030())) {
                GuardStackState.setGuardActive(client.field_1724.method_6030(), false);
                client.field_1724.method_6021();
            } else {
                GuardStackState.setGuardActive(client.field_1724.method_5998(stoppedHand), false);
            }
        }
        if (notifyRelease && keyPressLatched) {
            if (client.field_1724 != null) GuardStateController.markReleased(client.field_1724);
            sendGuardState(false, keyLatchedHand == null ? stoppedHand : keyLatchedHand);
            keyPressLatched = false;
            keyLatchedHand = null;
        }
        keyGuardHand = null;
    }

    /**
     * Schedules a guard from a plain use press only when right-click blocking is enabled and the
     * method_6047 stack qualifies; the hand is always field_5808 with a one-tick delay.
     */
    private static void scheduleVanillaSwordRightClickFallback(class_310 client) {
        if (client.field_1724 == null || !GuardConfigManager.isRightClickBlocking()) {
            return;
        }
        class_1799 stack = client.field_1724.method_6047();
        if (!isVanillaSwordRightClickCandidate(stack)) {
            return;
        }
        rightClickGuardPending = true;
        rightClickPendingHand = class_1268.field_5808;
        rightClickPendingDelayTicks = 1;
    }

    /**
     * Order per tick: recheck the stack, adopt a guard use that already started, wait for no
     * screen and no use, spend the delay, wait for the swing, then latch and start. Latching
     * before canStartGuard keeps the release reported even when the start is refused.
     */
    private static void tickPendingRightClickGuard(class_310 client) {
        if (!rightClickGuardPending || rightClickPressLatched || keyGuarding || client.field_1724 == null) {
            return;
        }
        class_1268 hand = rightClickPendingHand == null ? class_1268.field_5808 : rightClickPendingHand;
        class_1799 stack = client.field_1724.method_5998(hand);
        if (!isVanillaSwordRightClickCandidate(stack)) {
            clearPendingRightClickGuard();
            return;
        }

        if (client.field_1724.method_6115() && GuardStackState.isGuardActive(client.field_1724.method_6030())) {
            clearPendingRightClickGuard();
            latchRightClickGuard(client.field_1724.method_6058());
            return;
        }

        if (client.field_1755 != null || client.field_1724.method_6115()) {
            return;
        }
        if (rightClickPendingDelayTicks > 0) {
            rightClickPendingDelayTicks--;
            return;
        }
        // Wait until the hand swing has finished.
        if (client.field_1724.field_6252 || client.field_1724.method_6055(1.0F) > 0.0001F) {
            return;
        }

        clearPendingRightClickGuard();
        rightClickPressLatched = true;
        rightClickGuardHand = hand;
        if (!GuardStateController.canStartGuard(client.field_1724)) {
            return;
        }
        GuardStackState.setGuardActive(stack, true);
        client.field_1724.method_6019(hand);
        requestGuardStart(hand);
    }

    /**
     * The exact-class check excludes subclasses of class_1829, and the stack's resolved profile
     * must also allow right-click; with no profile the result is false.
     */
    private static boolean isVanillaSwordRightClickCandidate(class_1799 stack) {
        return stack != null
                && !stack.method_7960()
                && stack.method_7909() instanceof class_1829
                && stack.method_7909().getClass() == class_1829.class
                && GuardProfileResolver.resolve(stack).map(GuardProfile::rightClickAllowed).orElse(false);
    }

    private static void clearPendingRightClickGuard() {
        rightClickGuardPending = false;
        rightClickPendingHand = null;
        rightClickPendingDelayTicks = 0;
    }

    /**
     * Prefers the method_6047 stack, then a non-empty method_6079 stack, and otherwise falls back
     * to field_5808, so it never returns null.
     */
    private static class_1268 chooseConfigHand(class_310 client) {
        if (!client.field_1724.method_6047().method_7960()) {
            return class_1268.field_5808;
        }
        if (!client.field_1724.method_6079().method_7960()) {
            return class_1268.field_5810;
        }
        return class_1268.field_5808;
    }

    /**
     * Returns null when neither stack can guard, which makes the key press do nothing.
     */
    private static class_1268 chooseGuardHand(class_310 client) {
        class_1799 main = client.field_1724.method_6047();
        if (GuardProfileResolver.canGuard(main)) {
            return class_1268.field_5808;
        }
        class_1799 off = client.field_1724.method_6079();
        if (GuardProfileResolver.canGuard(off)) {
            return class_1268.field_5810;
        }
        return null;
    }

    /**
     * No setGuardActive call here: callers reach this only once the stack in use is already
     * guard-active.
     */
    private static void latchRightClickGuard(class_1268 hand) {
        rightClickPressLatched = true;
        rightClickGuardHand = hand;
        requestGuardStart(hand);
    }

    /**
     * Clears serverGuarding and stores the sequence, so only this request's acknowledgement is
     * accepted.
     */
    private static void requestGuardStart(class_1268 hand) {
        serverGuarding = false;
        pendingStartTicks = START_CONFIRM_GRACE_TICKS;
        pendingStartSequence = nextInputSequence();
        sendGuardState(true, hand, pendingStartSequence);
    }

    /**
     * Releases get a fresh sequence that is not stored, leaving any pending start sequence
     * unchanged.
     */
    private static void sendGuardState(boolean start, class_1268 hand) {
        sendGuardState(start, hand, nextInputSequence());
    }

    /**
     * Field order is start flag, hand, sequence; the packet is silently dropped if the channel is
     * unavailable.
     */
    private static void sendGuardState(boolean start, class_1268 hand, int sequence) {
        if (!ClientPlayNetworking.canSend(GuardNetworking.GUARD_STATE)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeBoolean(start);
        buffer.method_10817(hand);
        buffer.method_10804(sequence);
        ClientPlayNetworking.send(GuardNetworking.GUARD_STATE, buffer);
    }

    /**
     * Sequences stay in 1..Integer.MAX_VALUE: at the maximum the counter resets so the next value
     * is 1, keeping 0 free to mean no pending start.
     */
    private static int nextInputSequence() {
        if (nextInputSequence == Integer.MAX_VALUE) {
            nextInputSequence = 0;
        }
        return ++nextInputSequence;
    }

    /**
     * With a start pending, only its own sequence is applied. A refusal stops a key guard without
     * sending a release; otherwise it ends any guard-active use, such as one from the right-click
     * path.
     */
    public static void acceptServerGuardState(class_310 client, boolean guarding, int acknowledgedSequence) {
        // Ignore out-of-order confirmations from old input instances.
        if (pendingStartSequence > 0 && acknowledgedSequence != pendingStartSequence) return;
        serverGuarding = guarding;
        pendingStartSequence = 0;
        pendingStartTicks = 0;
        if (guarding || client.field_1724 == null) return;
        if (keyGuarding) {
            stopKeyGuard(client, false);
        } else if (client.field_1724.method_6115() && GuardStackState.isGuardActive(client.field_1724.method_6030())) {
            GuardStackState.setGuardActive(client.field_1724.method_6030(), false);
            client.field_1724.method_6021();
        }
    }

    /**
     * True only while use is held and a right-click guard is pending, or latched but not yet in
     * use, for a hand holding a qualifying sword.
     */
    public static boolean shouldSuppressRepeatedRightClick(class_310 client) {
        if (client == null || client.field_1724 == null || !client.field_1690.field_1904.method_1434()) {
            return false;
        }
        class_1268 hand;
        if (rightClickGuardPending) {
            hand = rightClickPendingHand == null ? class_1268.field_5808 : rightClickPendingHand;
        } else if (rightClickPressLatched && !client.field_1724.method_6115()) {
            hand = rightClickGuardHand == null ? class_1268.field_5808 : rightClickGuardHand;
        } else {
            return false;
        }
        return isVanillaSwordRightClickCandidate(client.field_1724.method_5998(hand));
    }

    /**
     * Blocks only during a started and latched key guard whose key is still held, and never when
     * method_7337 or method_7325 is true.
     */
    public static boolean shouldBlockVanillaInteractions(class_310 client) {
        if (client == null || client.field_1724 == null || client.field_1724.method_7337() || client.field_1724.method_7325()) {
            return false;
        }
        if (!keyGuarding || !keyPressLatched || keyGuardHand == null) {
            return false;
        }
        return isGuardKeyHeld(client);
    }

    /**
     * Requires a running latched key guard with the key held, the player using that same hand, and
     * a guard-active stack that can still guard.
     */
    public static boolean shouldKeepDedicatedGuardUsing(class_310 client) {
        if (client == null || client.field_1724 == null) {
            return false;
        }
        if (!keyGuarding || !keyPressLatched || keyGuardHand == null || !isGuardKeyHeld(client)) {
            return false;
        }
        if (!client.field_1724.method_6115() || client.field_1724.method_6058() != keyGuardHand) {
            return false;
        }
        class_1799 stack = client.field_1724.method_6030();
        return GuardStackState.isGuardActive(stack) && GuardProfileResolver.canGuard(stack);
    }

    /**
     * After the binding's own state, the bound key is polled directly from the window: mouse
     * buttons through GLFW and keyboard keys through method_15987. An unbound key,
     * class_3675.field_16237, or any other key type counts as not held.
     */
    private static boolean isGuardKeyHeld(class_310 client) {
        if (GuardKeyMappings.GUARD.method_1434()) {
            return true;
        }

        if (client == null || client.method_22683() == null) {
            return false;
        }

        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(GuardKeyMappings.GUARD);
        if (key == null || key.equals(class_3675.field_16237)) {
            return false;
        }

        long window = client.method_22683().method_4490();
        if (key.method_1442() == class_3675.class_307.field_1672) {
            return GLFW.glfwGetMouseButton(window, key.method_1444()) == GLFW.GLFW_PRESS;
        }
        if (key.method_1442() == class_3675.class_307.field_1668) {
            return class_3675.method_15987(window, key.method_1444());
        }
        return false;
    }

    public static void sendRightClickSetting() {
        if (!ClientPlayNetworking.canSend(GuardNetworking.RIGHT_CLICK_SETTING)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeBoolean(GuardConfigManager.isRightClickBlocking());
        ClientPlayNetworking.send(GuardNetworking.RIGHT_CLICK_SETTING, buffer);
    }

    /**
     * The identifier path is capped at 64 characters, followed by the five values in the order the
     * receiver must read them.
     */
    public static void sendPresetUpdate(GuardMaterial material) {
        if (material == null || !ClientPlayNetworking.canSend(GuardNetworking.PRESET_UPDATE)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.method_10788(material.id().method_12832(), 64);
        buffer.writeDouble(material.materialToughness());
        buffer.writeDouble(material.firmness());
        buffer.writeDouble(material.perfectThreshold());
        buffer.writeDouble(material.minPenetration());
        buffer.writeDouble(material.baseCooldownSeconds());
        ClientPlayNetworking.send(GuardNetworking.PRESET_UPDATE, buffer);
    }
}
