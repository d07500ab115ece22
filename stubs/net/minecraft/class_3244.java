// Stand-in for Minecraft 1.20.1's server play network handler (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;

/** One player's end of the in-process connection; what it sends to the client is kept as bytes. */
public final class class_3244 {
    private static final Map<class_3222, class_3244> CONNECTED = new WeakHashMap<>();

    public class_3222 field_14140;
    private final MinecraftServer server;
    private final List<Packet> sentToClient = new ArrayList<>();
    private class_634 client;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        CONNECTED.put(player, this);
    }

    public static class_3244 of(class_3222 player) {
        return CONNECTED.get(player);
    }

    public MinecraftServer server() {
        return server;
    }

    /** Moves the connection to the player that replaces this one on respawn. */
    public void rebind(class_3222 player) {
        CONNECTED.remove(field_14140);
        field_14140 = player;
        CONNECTED.put(player, this);
    }

    /** Joins the client end; packets sent from now on also reach the client's receivers. */
    public void attachClient(class_634 client) {
        this.client = client;
    }

    public void disconnect() {
        CONNECTED.remove(field_14140);
        field_14140.method_14231();
        client = null;
    }

    public void sendToClient(class_2960 channel, class_2540 buf) {
        byte[] bytes = buf.copyBytes();
        sentToClient.add(new Packet(channel, bytes));
        if (client != null) {
            // Delivered at once, on the sender's thread. In the game a packet reaches the client's
            // receivers later, on the network thread.
            ClientPlayNetworking.receive(client, channel, bytes);
        }
    }

    /** The game-mode change packet: the client's interaction manager takes the mode on its next tick. */
    public void sendGameMode(class_1934 mode) {
        class_634 connection = client;
        class_310 game = class_310.method_1551();
        game.execute(() -> {
            if (connection != null && class_634.current() == connection) {
                game.field_1761.setGameMode(mode);
            }
        });
    }

    /** The op-level status (entity status 24 + level): the local player takes it on the client's next tick. */
    public void sendOpLevel(int level) {
        class_634 connection = client;
        class_310 game = class_310.method_1551();
        game.execute(() -> {
            if (connection != null && class_634.current() == connection && game.field_1724 != null) {
                game.field_1724.setPermissionLevel(level);
            }
        });
    }

    /** Every packet sent to this player's client, oldest first. */
    public List<Packet> sentToClient() {
        return sentToClient;
    }

    public record Packet(class_2960 channel, byte[] bytes) {
        public class_2540 buffer() {
            return new class_2540(bytes);
        }
    }
}
