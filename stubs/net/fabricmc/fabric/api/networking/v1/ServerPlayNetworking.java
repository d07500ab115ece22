// Stand-in for Fabric API's ServerPlayNetworking, written for this project.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

/** Server half of play networking: packets arrive here as bytes from the in-process client. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** True when the player's client registered a receiver for the channel. */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        // This checks receivers registered by any client in this process, not the channels that
        // player's client announced, as Fabric API does.
        return class_3244.of(player) != null && ClientPlayNetworking.getGlobalReceivers().contains(channel);
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_3244 handler = class_3244.of(player);
        if (handler == null) {
            throw new IllegalStateException("Player is not connected: " + player);
        }
        handler.sendToClient(channel, buf);
    }

    /** Hands bytes the client wrote to the receiver registered for the channel; false if none. */
    public static boolean receive(class_3244 handler, class_2960 channel, byte[] bytes) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver == null) {
            return false;
        }
        receiver.receive(handler.server(), handler.field_14140, handler, new class_2540(bytes),
            (replyChannel, reply) -> handler.sendToClient(replyChannel, reply));
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
            PacketSender responseSender);
    }
}
