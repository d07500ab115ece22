// Stand-in for Fabric API's ClientPlayNetworking, written for this project.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Client half of play networking: packets go to the integrated server as bytes. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return RECEIVERS.keySet();
    }

    /** True while the client is connected to a server. */
    public static boolean canSend(class_2960 channel) {
        // The channel is ignored; Fabric API also needs the server to have declared it.
        return class_634.current() != null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_634 connection = class_634.current();
        if (connection == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        ServerPlayNetworking.receive(connection.serverHandler(), channel, buf.copyBytes());
    }

    /** Hands bytes the server wrote to the client receiver of the channel; false if none. */
    public static boolean receive(class_634 connection, class_2960 channel, byte[] bytes) {
        PlayChannelHandler receiver = RECEIVERS.get(channel);
        if (receiver == null) {
            return false;
        }
        PacketSender responseSender = (replyChannel, reply) -> send(replyChannel, reply);
        receiver.receive(class_310.method_1551(), connection, new class_2540(bytes), responseSender);
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
