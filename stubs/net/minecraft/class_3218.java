// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

/** ServerWorld: the server's world, with its saved data under <world>/data. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, Path worldDirectory, long seed) {
        super(false, seed);
        this.server = server;
        this.persistentStateManager = new class_26(worldDirectory.resolve("data"));
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        spawnedParticles.add(new SpawnedParticles(particle, x, y, z, count));
        // Always returns 1 and only records the particles; the game's spawnParticles sends them to
        // nearby players and returns how many players they were sent to.
        return 1;
    }
}
