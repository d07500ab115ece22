/*
 * Runs the client side of the guard: an end-of-tick handler turns the guard key into start and
 * stop requests, and two packet receivers apply what the server sends back. A fresh key press
 * marks the player as guarding at once and sends a STATE packet with a new sequence number. It
 * then waits up to SERVER_CONFIRM_TICKS ticks for a SYNC carrying that number, and drops the local
 * guard if none arrives. Releasing the key, opening most screens, method_6115() or a false
 * method_7337() each stop the guard and notify the server. All state lives in static fields shared
 * by tick, the receivers and afterVanillaUseAttempt.
 */
package com.bravavia.universalblock.creativeguard.client.input;

import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.creativeguard.client.animation.CreativeGuardAnimationState;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.mixin.state.CreativeGuardLivingStateAccessor;
import com.bravavia.universalblock.creativeguard.network.CreativeGuardNetworking;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_418;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class CreativeGuardClientController {
    /**
     * Ticks a locally started guard may wait for a matching SYNC. pendingTicks counts down from
     * this value.
     */
    private static final int SERVER_CONFIRM_TICKS = 40;
    private static boolean previousKeyDown;
    private static boolean locallyGuarding;
    /**
     * Last sequence number issued. pendingSequence holds the one awaiting acknowledgement, and 0
     * there means nothing is pending.
     */
    private static int nextSequence;
    private static int pendingSequence;
    private static int pendingTicks;

    private CreativeGuardClientController() {
    }

    public static void initialize() {
        // The SYNC payload is read in this order: boolean active, hand enum, then an int. A
        // negative int is clamped to 0, which acceptServerState treats as not tied to any request.
        // The update is queued with client.execute so the static state changes on the client
        // thread, in step with tick.
        ClientPlayNetworking.registerGlobalReceiver(CreativeGuardNetworking.SYNC, (client, handler, buffer, sender) -> {
            boolean active = buffer.readBoolean();
            class_1268 hand = buffer.method_10818(class_1268.class);
            int acknowledgedSequence = Math.max(0, buffer.method_10816());
            client.execute(() -> acceptServerState(client, active, hand, acknowledgedSequence));
        });
        ClientPlayNetworking.registerGlobalReceiver(CreativeGuardNetworking.ALIVE_CONFIRM, (client, handler, buffer, sender) -> {
            float serverHealth = buffer.readFloat();
            client.execute(() -> recoverFalseDeathScreen(client, serverHealth));
        });
        ClientTickEvents.END_CLIENT_TICK.register(CreativeGuardClientController::tick);
    }

    private static void tick(class_310 client) {
        // With no field_1724, every flag, the pending request and the animation state are reset,
        // so a later session starts with no stale request or held-key edge.
        if (client.field_1724 == null) {
            previousKeyDown = false;
            locallyGuarding = false;
            pendingSequence = 0;
            pendingTicks = 0;
            CreativeGuardAnimationState.reset();
            return;
        }
        CreativeGuardAnimationState.tick(client.field_1724);
        if (client.field_1687 != null) {
            // The return value of thirdPersonProgress is discarded, so this call runs only for its
            // effect inside CreativeGuardAnimationState. It is made for players that are guarding
            // or still render progress above 0.0001.
            client.field_1687.method_18456().forEach(player -> {
                if (CreativeGuardController.isActive(player)
                        || CreativeGuardAnimationState.thirdPersonRenderedProgress(player) > 0.0001F) {
                    CreativeGuardAnimationState.thirdPersonProgress(player, 0.0F);
                }
            });
        }
        // pendingTicks is decremented only while it is positive. On the tick it reaches 0 with a
        // sequence still pending, the optimistic guard is cleared locally and nothing is sent.
        // Example: a press sets 40, and with no matching SYNC the guard clears forty ticks later.
        if (pendingTicks > 0 && --pendingTicks <= 0 && pendingSequence > 0) {
            pendingSequence = 0;
            locallyGuarding = false;
            CreativeGuardController.clear(client.field_1724);
        }

        boolean keyDown = isGuardKeyHeld(client);
        // previousKeyDown is updated before any early return. A key held through a stop is
        // therefore never seen as a new press, and the player must release it and press again.
        boolean newPress = keyDown && !previousKeyDown;
        previousKeyDown = keyDown;

        if (!client.field_1724.method_7337()) {
            if (locallyGuarding || CreativeGuardController.isFlagged(client.field_1724)) {
                stop(client, true);
            }
            return;
        }

        // 原版食用、饮用等使用进度优先。
        if (client.field_1724.method_6115()) {
            if (locallyGuarding || CreativeGuardController.isFlagged(client.field_1724)) {
                stop(client, true);
                CreativeGuardAnimationState.cancelForVanillaUse(client.field_1724);
            }
            return;
        }

        boolean falseDeathCandidate = client.field_1755 instanceof class_418;
        // By operator precedence this reads !keyDown || (a screen is open && it is not a
        // class_418). A class_418 screen lets guarding continue, while any other open screen stops
        // it.
        if (!keyDown || client.field_1755 != null && !falseDeathCandidate) {
            if (locallyGuarding || CreativeGuardController.isFlagged(client.field_1724)) {
                stop(client, true);
            }
            return;
        }
        if (!locallyGuarding && newPress) {
            if (!CreativeGuardController.canStart(client.field_1724) || client.field_1724.method_6115()) {
                return;
            }
            locallyGuarding = true;
            class_1268 hand = class_1268.field_5808;
            CreativeGuardController.setActive(client.field_1724, true, hand);
            // The guard is shown before the server answers. The pending sequence and countdown set
            // here are what acceptServerState and the timeout check against.
            pendingSequence = nextSequence();
            pendingTicks = SERVER_CONFIRM_TICKS;
            sendState(true, hand, pendingSequence);
        }
    }

    // 使用物品/方块是 ClientTickEvents 之外的输入路径；原版开始使用物品时结束格挡。
    public static void afterVanillaUseAttempt(class_310 client) {
        if (client == null || client.field_1724 == null) {
            return;
        }
        if (!locallyGuarding && !CreativeGuardController.isFlagged(client.field_1724)) {
            return;
        }
        if (!client.field_1724.method_6115()) {
            return;
        }
        stop(client, true);
        CreativeGuardAnimationState.cancelForVanillaUse(client.field_1724);
    }

    private static void recoverFalseDeathScreen(class_310 client, float serverHealth) {
        // Non-finite or non-positive health is ignored. Otherwise the guard death flag is cleared
        // and three fields are zeroed. Health is set to the server value capped at method_6063(),
        // so 25 with a cap of 20 becomes 20. Any open class_418 screen is then closed.
        if (client == null || client.field_1724 == null || !Float.isFinite(serverHealth) || serverHealth <= 0.0F) {
            return;
        }
        if (client.field_1724 instanceof CreativeGuardLivingStateAccessor accessor) {
            accessor.universalBlock$setCreativeGuardDead(false);
        }
        client.field_1724.field_6213 = 0;
        client.field_1724.field_6235 = 0;
        client.field_1724.field_6254 = 0;
        client.field_1724.method_6033(Math.min(serverHealth, client.field_1724.method_6063()));
        if (client.field_1755 instanceof class_418) {
            client.method_1507(null);
        }
    }

    private static void stop(class_310 client, boolean notifyServer) {
        // The hand is read before clear so the stop packet names the guarding hand. Each stop
        // takes a fresh sequence, distinct from any pending start.
        class_1268 hand = client.field_1724 == null ? class_1268.field_5808 : CreativeGuardController.hand(client.field_1724);
        locallyGuarding = false;
        pendingSequence = 0;
        pendingTicks = 0;
        if (client.field_1724 != null) {
            CreativeGuardController.clear(client.field_1724);
        }
        if (notifyServer) {
            sendState(false, hand, nextSequence());
        }
    }

    private static void acceptServerState(class_310 client, boolean active, class_1268 hand, int acknowledgedSequence) {
        if (client.field_1724 == null) {
            return;
        }
        // A SYNC is dropped only when a start is pending and the SYNC acknowledges a different
        // non-zero sequence. Example: with 5 pending, an ack of 4 is ignored, while 5 or 0 is
        // applied and clears the request. With nothing pending, every SYNC is applied.
        if (pendingSequence > 0 && acknowledgedSequence > 0 && acknowledgedSequence != pendingSequence) {
            return;
        }
        pendingSequence = 0;
        pendingTicks = 0;
        locallyGuarding = active;
        CreativeGuardController.setActive(client.field_1724, active, hand);
    }

    private static void sendState(boolean active, class_1268 hand, int sequence) {
        // When STATE cannot be sent, the request is skipped. A started guard is then left to the
        // timeout unless a SYNC arrives.
        if (!ClientPlayNetworking.canSend(CreativeGuardNetworking.STATE)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeBoolean(active);
        buffer.method_10817(hand == null ? class_1268.field_5808 : hand);
        buffer.method_10804(Math.max(0, sequence));
        ClientPlayNetworking.send(CreativeGuardNetworking.STATE, buffer);
    }

    private static int nextSequence() {
        // The counter wraps from Integer.MAX_VALUE back to 1, so issued sequences stay positive
        // and 0 keeps meaning none.
        if (nextSequence == Integer.MAX_VALUE) {
            nextSequence = 0;
        }
        return ++nextSequence;
    }

    private static boolean isGuardKeyHeld(class_310 client) {
        // If method_1434() is false, the bound key is polled directly from the window. Mouse
        // buttons are polled through GLFW and field_1668 keys through method_15987. An unbound
        // field_16237 key or any other type counts as not held.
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
}
