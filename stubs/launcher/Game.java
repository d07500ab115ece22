// Stand-in launcher (does what Fabric Loader does for this mod): loads the mod and drives the game.
package launcher;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2477;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3244;
import net.minecraft.class_634;
import net.minecraft.server.MinecraftServer;

/** The game as one process: the mod loaded once, an integrated server, and its players. */
public final class Game {
    private static final List<String> RAN_ENTRYPOINTS = new ArrayList<>();
    private static ModMetadata metadata;
    private static MinecraftServer server;

    private Game() {
    }

    /** Loads the mod once per process: its main entrypoints run, then its client ones. */
    public static synchronized ModMetadata loadMod(Path gameDir) {
        if (metadata == null) {
            FabricLoader.setGameDir(gameDir);
            metadata = ModMetadata.read();
            for (String entrypoint : metadata.mainEntrypoints()) {
                ((ModInitializer) instantiate(entrypoint)).onInitialize();
                RAN_ENTRYPOINTS.add("main " + entrypoint);
            }
            new class_310();
            class_2477.load(List.of("minecraft", metadata.id()));
            for (String entrypoint : metadata.clientEntrypoints()) {
                ((ClientModInitializer) instantiate(entrypoint)).onInitializeClient();
                RAN_ENTRYPOINTS.add("client " + entrypoint);
            }
            class_310.method_1551().field_1690 = new class_315();
        }
        return metadata;
    }

    public static List<String> ranEntrypoints() {
        return List.copyOf(RAN_ENTRYPOINTS);
    }

    public static synchronized MinecraftServer startServer(Path worldDir) {
        if (server != null) {
            throw new IllegalStateException("A server is already running");
        }
        server = new MinecraftServer(worldDir);
        // Only SERVER_STARTED is fired here, whereas in a real game Fabric API fires
        // SERVER_STARTING before it.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** Joins the local player: the client connects to the integrated server. */
    public static synchronized class_3222 join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = server.method_3760().join(new GameProfile(id, name));
        class_3244 handler = new class_3244(server, player);
        class_310 client = class_310.method_1551();
        client.joinWorld(player.method_7334(), player.getGameMode(), 0L);
        class_634 connection = class_634.connect(handler);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler::sendToClient, server);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, ClientPlayNetworking::send, client);
        return player;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            class_310 client = class_310.method_1551();
            client.method_1574();
            client.field_1773.method_3192(1.0F, System.nanoTime(), true);
        }
    }

    /** Disconnects the players, saves the world, and stops the server. */
    public static synchronized void stopServer() {
        for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
            class_3244 handler = class_3244.of(player);
            if (handler != null) {
                ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, server);
                handler.disconnect();
            }
        }
        class_634 connection = class_634.current();
        if (connection != null) {
            class_310 client = class_310.method_1551();
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client);
            client.disconnect();
            class_634.disconnect();
        }
        server.save();
        // SERVER_STOPPING is never fired here, while Fabric API in a real game fires it before the
        // world is saved and only then fires SERVER_STOPPED.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        server = null;
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + className, exception);
        }
    }
}
