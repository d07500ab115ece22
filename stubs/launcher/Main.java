// Stand-in launcher (does what Fabric Loader does for this mod): the start command.
package launcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

/** Loads the mod, starts the integrated server, joins the local player, ticks, and stops. */
public final class Main {
    private static final int TICKS = 100;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Path runDir = Path.of("").toAbsolutePath();
        Path worldDir = runDir.resolve("world");
        ModMetadata metadata = Game.loadMod(runDir);
        System.out.println("Loaded mod " + metadata.id() + " " + metadata.version());
        Game.ranEntrypoints().forEach(entrypoint -> System.out.println("  entrypoint " + entrypoint));
        metadata.mixinConfigs().forEach(config -> System.out.println("  mixin config " + config));

        int[] clientTicks = {0};
        ClientTickEvents.END_CLIENT_TICK.register(client -> clientTicks[0]++);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> System.out.println("Client disconnected (DISCONNECT)"));
        Game.startServer(worldDir);
        System.out.println("Server started, world " + worldDir);
        Game.join("Player");
        System.out.println("Player joined, players online: " + Game.server().method_3760().method_14571().size());
        System.out.println("Client joined as " + class_310.method_1551().field_1724.method_7334().getName() + " (JOIN)");
        // Runs a fixed TICKS count of ticks and then stops the server; under Fabric Loader the
        // client keeps ticking until the game is quit.
        Game.tick(TICKS);
        Game.stopServer();
        System.out.println("Server stopped after " + TICKS + " ticks; END_CLIENT_TICK fired " + clientTicks[0] + " times");

        list("Config", FabricLoader.getInstance().getConfigDir());
        list("World", worldDir);
    }

    private static void list(String title, Path dir) throws IOException {
        System.out.println(title + " files under " + dir + ":");
        if (Files.isDirectory(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("  " + dir.relativize(file)));
            }
        }
    }
}
