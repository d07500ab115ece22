/*
 * Defines the mod's five channel identifiers and the server side of its guard protocol. A client's
 * STATE request is decoded on the networking thread and then applied on the server thread through
 * CreativeGuardController. The resulting state is always sent back on SYNC together with the
 * request's sequence number. RIGHT_CLICK_ANIM packets from a guarding player are relayed to the
 * other tracking players, and sendAliveConfirm reports the player's health on ALIVE_CONFIRM.
 */
package com.bravavia.universalblock.creativeguard.network;

import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class CreativeGuardNetworking {
    public static final class_2960 STATE = new class_2960("universal_block", "creative_guard_state");
    public static final class_2960 SYNC = new class_2960("universal_block", "creative_guard_sync");
    public static final class_2960 RIGHT_CLICK_ANIM =
            new class_2960("universal_block", "creative_guard_right_click_anim");
    public static final class_2960 RIGHT_CLICK_ANIM_SYNC =
            new class_2960("universal_block", "creative_guard_right_click_anim_sync");
    public static final class_2960 ALIVE_CONFIRM =
            new class_2960("universal_block", "creative_guard_alive_confirm");

    private CreativeGuardNetworking() {
    }

    public static void registerServerReceiver() {
        ServerPlayNetworking.registerGlobalReceiver(STATE, (server, player, handler, buffer, responseSender) -> {
            // The buffer is read here, before server.execute, because Fabric releases it once this
            // handler returns. A negative sequence is clamped to 0.
            boolean start = buffer.readBoolean();
            class_1268 hand = buffer.method_10818(class_1268.class);
            int sequence = Math.max(0, buffer.method_10816());
            server.execute(() -> {
                // A stop request, a player that CreativeGuardController.canStart rejects, or a
                // player for whom method_6115 is true each leads to clear rather than activation.
                if (!start || !CreativeGuardController.canStart(player) || player.method_6115()) {
                    CreativeGuardController.clear(player);
                } else {
                    CreativeGuardController.setActive(player, true, hand);
                }
                // This is sent in both branches, so every request gets an answer carrying its own
                // sequence; for example, a request numbered 7 is acknowledged with 7.
                syncState(player, sequence);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(RIGHT_CLICK_ANIM, (server, player, handler, buffer, responseSender) -> {
            server.execute(() -> {
                if (!CreativeGuardController.isActive(player)) {
                    return;
                }
                for (class_3222 observer : PlayerLookup.tracking(player)) {
                    // The sender and any observer that cannot receive RIGHT_CLICK_ANIM_SYNC are
                    // skipped.
                    if (observer == player || !ServerPlayNetworking.canSend(observer, RIGHT_CLICK_ANIM_SYNC)) {
                        continue;
                    }
                    // A new buffer is made for each observer because each send takes ownership of
                    // the buffer it is given.
                    class_2540 sync = PacketByteBufs.create();
                    sync.method_10804(player.method_5628());
                    ServerPlayNetworking.send(observer, RIGHT_CLICK_ANIM_SYNC, sync);
                }
            });
        });
    }

    public static void sendAliveConfirm(class_3222 player) {
        if (player == null || !player.method_5805() || player.method_31481()
                || !ServerPlayNetworking.canSend(player, ALIVE_CONFIRM)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        // Health is floored at 0.0001, so a reading of 0 is sent as 0.0001 and the value is always
        // positive.
        buffer.writeFloat(Math.max(0.0001F, player.method_6032()));
        ServerPlayNetworking.send(player, ALIVE_CONFIRM, buffer);
    }

    public static void syncState(class_3222 player) {
        syncState(player, 0);
    }

    public static void syncState(class_3222 player, int acknowledgedSequence) {
        if (player == null || !ServerPlayNetworking.canSend(player, SYNC)) {
            return;
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeBoolean(CreativeGuardController.isActive(player));
        buffer.method_10817(CreativeGuardController.hand(player));
        buffer.method_10804(Math.max(0, acknowledgedSequence));
        ServerPlayNetworking.send(player, SYNC, buffer);
    }
}
