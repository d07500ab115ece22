/*
 * Keeps the creative-guard flag, hand and start time that each player carries through
 * CreativeGuardState, and decides when the flag may be set or must be dropped. setActive and clear
 * write these fields. When field_9236 is false, setActive then starts or ends a session in
 * CreativeGuardProtectionRegistry, and for class_3222 players it pushes the new state through
 * CreativeGuardNetworking.syncState. serverTick is the per-tick check: with no flag it ends any
 * session, when a required condition fails it clears the flag, and otherwise it lets the registry
 * run its protection tick.
 */
package com.bravavia.universalblock.creativeguard.core;

import com.bravavia.universalblock.creativeguard.api.CreativeGuardState;
import com.bravavia.universalblock.creativeguard.network.CreativeGuardNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

public final class CreativeGuardController {
    private CreativeGuardController() {
    }

    /**
     * True only for a non-null player where method_7337 and method_5805 return true and
     * method_29504, method_31481, method_7325 and method_6113 all return false. setActive consults
     * this, so a request to activate can resolve to inactive.
     */
    public static boolean canStart(class_1657 player) {
        return player != null
                && player.method_7337()
                && player.method_5805()
                && !player.method_29504()
                && !player.method_31481()
                && !player.method_7325()
                && !player.method_6113();
    }

    public static boolean isFlagged(class_1657 player) {
        // Reads the stored flag without rechecking any player condition. A player that does not
        // implement CreativeGuardState is never flagged.
        return player instanceof CreativeGuardState state && state.universalBlock$isCreativeGuarding();
    }

    public static boolean isActive(class_1657 player) {
        // Stricter than isFlagged. A flagged player for whom method_7337 is false or method_7325
        // is true reads as inactive until serverTick clears the flag.
        return player != null && isFlagged(player) && player.method_7337() && !player.method_7325();
    }

    public static class_1268 hand(class_1657 player) {
        // A null stored hand, or a player without CreativeGuardState, falls back to
        // class_1268.field_5808.
        if (player instanceof CreativeGuardState state) {
            class_1268 hand = state.universalBlock$getCreativeGuardHand();
            return hand == null ? class_1268.field_5808 : hand;
        }
        return class_1268.field_5808;
    }

    public static long startedAt(class_1657 player) {
        // -1 covers both "not guarding" and a player without the state interface.
        return player instanceof CreativeGuardState state ? state.universalBlock$getCreativeGuardStartedAt() : -1L;
    }

    public static void setActive(class_1657 player, boolean active, class_1268 hand) {
        if (!(player instanceof CreativeGuardState state)) {
            return;
        }
        // The caller's request is overridden when canStart fails, so active=true can still turn
        // the guard off and reset the start time to -1.
        boolean resolvedActive = active && canStart(player);
        boolean wasActive = state.universalBlock$isCreativeGuarding();
        // The hand is written even when the guard is being turned off.
        state.universalBlock$setCreativeGuardHand(hand == null ? class_1268.field_5808 : hand);
        // Only stamp the start time on a fresh activation, so re-activating keeps the original time.
        if (resolvedActive && !wasActive) {
            state.universalBlock$setCreativeGuardStartedAt(player.method_37908().method_8510());
        } else if (!resolvedActive) {
            state.universalBlock$setCreativeGuardStartedAt(-1L);
        }
        state.universalBlock$setCreativeGuarding(resolvedActive);
        // When field_9236 is true only the fields above change; the registry and networking are
        // left untouched.
        if (player.method_37908().field_9236) {
            return;
        }
        if (resolvedActive) {
            // begin replaces any existing session. Re-activating an already active player
            // therefore recaptures the health floor and effect snapshot, even though the start
            // time is kept.
            CreativeGuardProtectionRegistry.begin(player);
        } else {
            CreativeGuardProtectionRegistry.end(player);
        }
        if (player instanceof class_3222 serverPlayer) {
            CreativeGuardNetworking.syncState(serverPlayer);
        }
    }

    public static void clear(class_1657 player) {
        if (!(player instanceof CreativeGuardState state)) {
            return;
        }
        // Unlike setActive, this skips canStart and leaves the stored hand as it was.
        state.universalBlock$setCreativeGuarding(false);
        state.universalBlock$setCreativeGuardStartedAt(-1L);
        if (!player.method_37908().field_9236) {
            CreativeGuardProtectionRegistry.end(player);
        }
        // This sync runs for any class_3222 whatever field_9236 says, unlike the one in setActive.
        if (player instanceof class_3222 serverPlayer) {
            CreativeGuardNetworking.syncState(serverPlayer);
        }
    }

    public static void serverTick(class_1657 player) {
        if (!isFlagged(player)) {
            // end only removes a map entry, so calling it when no session exists does nothing.
            CreativeGuardProtectionRegistry.end(player);
            return;
        }
        // method_6115 is tested here but not in canStart or isActive, so this check can end a
        // guard that those two would still allow.
        if (!player.method_7337() || player.method_7325() || player.method_6113() || player.method_6115()) {
            clear(player);
            return;
        }
        CreativeGuardProtectionRegistry.tick(player);
    }
}
