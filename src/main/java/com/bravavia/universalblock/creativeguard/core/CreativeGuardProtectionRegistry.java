/*
 * Holds one Session per guarded player and uses it to undo harm while the guard is active. A
 * session snapshots a health floor and the set of effects the player already had. Each tick
 * restores health up to that floor, strips newly gained effects for which method_5573 is false,
 * and sends any pending alive confirmations. Most public hooks return early when field_9236 is
 * true or CreativeGuardController.isActive fails, and create a session on demand with
 * computeIfAbsent when begin was never called. Sound feedback plays at most once per game tick.
 */
package com.bravavia.universalblock.creativeguard.core;

import com.bravavia.universalblock.creativeguard.mixin.state.CreativeGuardLivingStateAccessor;
import com.bravavia.universalblock.creativeguard.network.CreativeGuardNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8103;

public final class CreativeGuardProtectionRegistry {
    /**
     * WeakHashMap holds its keys weakly, so a player object that becomes otherwise unreachable
     * loses its session without an end call. The synchronized wrapper serializes each single map
     * call but holds no lock across calls.
     */
    private static final Map<class_1657, Session> SESSIONS = Collections.synchronizedMap(new WeakHashMap<>());

    private CreativeGuardProtectionRegistry() {
    }

    public static void begin(class_1657 player) {
        if (player == null || player.method_37908().field_9236) {
            return;
        }
        // Overwrites any previous session, resetting the floor, the effect snapshot, the feedback
        // timers and the confirmation count.
        SESSIONS.put(player, Session.capture(player));
    }

    public static void end(class_1657 player) {
        if (player == null) {
            return;
        }
        // There is no field_9236 check here, so either side can remove the entry; removing a
        // missing key has no effect.
        SESSIONS.remove(player);
    }

    public static void tick(class_1657 player) {
        if (player == null || player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        // A missing session is captured now, so its floor and effect snapshot come from the
        // player's state at this tick.
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        protectHealth(player, session);
        protectEffects(player, session);
        // Health is restored before the confirmation step, so that step's health check already
        // sees the restored value.
        sendPendingAliveConfirmation(player, session);
    }

    public static void requestAliveConfirmation(class_1657 player) {
        if (player == null || player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        // max means a request never shortens a countdown in progress. A count of 0 becomes 4, one
        // send per following tick, while a count of 6 stays 6.
        session.aliveConfirmTicks = Math.max(session.aliveConfirmTicks, 4);
    }

    public static void feedback(class_1657 player) {
        if (player == null || player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        playFeedback(player, session);
    }

    public static void damageFeedback(class_1657 player, class_1282 source, float amount) {
        if (player == null || source == null || player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        // NaN, infinite, zero and negative amounts produce no feedback.
        if (!Float.isFinite(amount) || amount <= 0.0F) {
            return;
        }
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        long gameTime = player.method_37908().method_8510();
        // A source carrying tag class_8103.field_42969 always bypasses the throttle below.
        boolean genericKill = source.method_48789(class_8103.field_42969);
        // Throttle repeated feedback within 10 ticks unless the hit is stronger than the last one.
        if (!genericKill && session.lastDamageFeedbackGameTime != Long.MIN_VALUE
                && gameTime - session.lastDamageFeedbackGameTime < 10L
                && amount <= session.lastDamageFeedbackAmount) {
            return;
        }
        // Only accepted hits update the reference. For example, a 3.0 hit at tick 100 plays. A 2.0
        // hit at tick 105 is dropped because 5 is under 10 and 2.0 is not above 3.0. A 4.0 hit at
        // tick 105 plays and becomes the new reference.
        session.lastDamageFeedbackGameTime = gameTime;
        session.lastDamageFeedbackAmount = amount;
        playFeedback(player, session);
    }

    private static void playFeedback(class_1657 player, Session session) {
        long gameTime = player.method_37908().method_8510();
        // Stops a second sound in the same tick when feedback and damageFeedback both run. The
        // field starts at Long.MIN_VALUE, so the first call always plays.
        if (session.lastFeedbackGameTime == gameTime) {
            return;
        }
        session.lastFeedbackGameTime = gameTime;
        player.method_37908().method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                class_3417.field_15150,
                class_3419.field_15248,
                1.0F,
                1.0F
        );
    }

    /**
     * Lets a health gain raise the floor at once instead of waiting for the next tick. Values at
     * or below the floor, NaN and infinities are ignored, and the floor is capped at method_6063.
     * Example: with floor 10, method_6063 of 20 and health 25, the floor becomes 20.
     */
    public static void acceptHealthIncrease(class_1657 player, float health) {
        if (player == null || player.method_37908().field_9236 || !CreativeGuardController.isActive(player)) {
            return;
        }
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        if (!Float.isFinite(health) || health <= session.healthFloor) {
            return;
        }
        session.healthFloor = Math.min(health, player.method_6063());
    }

    /**
     * Returns false whenever the guard is inactive. Unlike the other hooks it does not test
     * field_9236, so it can create a session on either side.
     */
    public static boolean wasPresentWhenGuardStarted(class_1657 player, class_1291 effect) {
        if (player == null || effect == null || !CreativeGuardController.isActive(player)) {
            return false;
        }
        Session session = SESSIONS.computeIfAbsent(player, Session::capture);
        return session.preExistingEffects.contains(effect);
    }

    private static void protectHealth(class_1657 player, Session session) {
        float current = player.method_6032();
        // A non-finite reading counts as 0, which is below any floor, so the floor value gets
        // written back.
        if (!Float.isFinite(current)) {
            current = 0.0F;
        }
        // Health may rise freely but is restored whenever it drops below the recorded floor.
        if (current > session.healthFloor) {
            // Example: with floor 12 and method_6063 of 20, a current value of 15 moves the floor
            // to 15, while a current value of 8 calls method_6033(12). The cap means a lowered
            // method_6063 also lowers the restored value.
            session.healthFloor = Math.min(current, player.method_6063());
        } else if (current < session.healthFloor) {
            player.method_6033(Math.min(session.healthFloor, player.method_6063()));
        }
        if (player instanceof CreativeGuardLivingStateAccessor accessor) {
            // The dead flag from CreativeGuardLivingStateAccessor is reset on every guarded tick,
            // whatever the health.
            accessor.universalBlock$setCreativeGuardDead(false);
        }
        // These four player counters are zeroed on every guarded tick.
        player.field_6213 = 0;
        player.field_6235 = 0;
        player.field_6254 = 0;
        player.field_6008 = 0;
    }

    private static void sendPendingAliveConfirmation(class_1657 player, Session session) {
        if (session.aliveConfirmTicks <= 0) {
            return;
        }
        // Any failed condition drops the whole remaining count rather than pausing it.
        if (!(player instanceof class_3222 serverPlayer)
                || !player.method_5805()
                || player.method_31481()
                || player.method_6032() <= 0.0F) {
            session.aliveConfirmTicks = 0;
            return;
        }
        CreativeGuardNetworking.sendAliveConfirm(serverPlayer);
        session.aliveConfirmTicks--;
    }

    private static void protectEffects(class_1657 player, Session session) {
        // Removals are collected first and applied after the loop, so the map from method_6088 is
        // not changed while it is being iterated.
        ArrayList<class_1291> remove = new ArrayList<>();
        for (Map.Entry<class_1291, class_1293> entry : player.method_6088().entrySet()) {
            class_1291 effect = entry.getKey();
            // Null keys, effects where method_5573 returns true, and effects present at capture
            // are kept; every other effect is removed.
            if (effect == null || effect.method_5573() || session.preExistingEffects.contains(effect)) {
                continue;
            }
            remove.add(effect);
        }
        for (class_1291 effect : remove) {
            player.method_6016(effect);
        }
    }

    /**
     * Per-player snapshot and counters. preExistingEffects is fixed at capture, while healthFloor
     * is moved by protectHealth and acceptHealthIncrease.
     */
    private static final class Session {
        private float healthFloor;
        private final Set<class_1291> preExistingEffects;
        /**
         * Long.MIN_VALUE marks "nothing played yet". damageFeedback tests for this value before
         * subtracting, which keeps the subtraction from overflowing.
         */
        private long lastFeedbackGameTime = Long.MIN_VALUE;
        private long lastDamageFeedbackGameTime = Long.MIN_VALUE;
        private float lastDamageFeedbackAmount;
        /**
         * Confirmations still to send, one per tick, counted down in sendPendingAliveConfirmation.
         */
        private int aliveConfirmTicks;

        private Session(float healthFloor, Set<class_1291> preExistingEffects) {
            this.healthFloor = healthFloor;
            this.preExistingEffects = preExistingEffects;
        }

        private static Session capture(class_1657 player) {
            float health = player.method_6032();
            // Dead or non-finite health falls back to method_6063, with a minimum of 1. Example:
            // health 0 with method_6063 of 20 gives a floor of 20.
            if (!Float.isFinite(health) || health <= 0.0F) {
                health = Math.max(1.0F, player.method_6063());
            }
            // Copies the key set, so later effect changes on the player do not alter the snapshot.
            Set<class_1291> effects = new HashSet<>(player.method_6088().keySet());
            return new Session(Math.min(health, player.method_6063()), effects);
        }
    }
}
