// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/** PlayerManager: the players online, their join, respawn and saved data. */
public class class_3324 {
    private final MinecraftServer server;
    private final Path playerDataDirectory;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    public class_3324(MinecraftServer server, Path playerDataDirectory) {
        this.server = server;
        this.playerDataDirectory = playerDataDirectory;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    /** addToOperators */
    public void method_14582(GameProfile profile) {
        operators.add(profile.getId());
        sendOpLevel(profile);
    }

    /** removeFromOperators */
    public void method_14570(GameProfile profile) {
        operators.remove(profile.getId());
        sendOpLevel(profile);
    }

    /** Tells the player's client, if it is online, its new permission level. */
    private void sendOpLevel(GameProfile profile) {
        for (class_3222 player : players) {
            class_3244 handler = class_3244.of(player);
            if (player.method_7334().getId().equals(profile.getId()) && handler != null) {
                handler.sendOpLevel(server.method_3835(profile));
            }
        }
    }

    /** isOperator */
    public boolean method_14569(GameProfile profile) {
        return operators.contains(profile.getId());
    }

    /** Creates the player in the overworld, reads its saved data if any, and adds it. */
    public class_3222 join(GameProfile profile) {
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        Path file = playerFile(profile);
        if (Files.exists(file)) {
            try {
                player.method_5651(class_2507.read(file));
            } catch (Exception e) {
                // A player file that cannot be read stops the join here, while the game logs a
                // warning and lets the player in without the saved data.
                throw new IllegalStateException("cannot read player data " + file, e);
            }
        }
        server.method_30002().method_8649(player);
        players.add(player);
        return player;
    }

    /** Replaces a player by a new one that copies from it. */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(server, world, old.method_7334());
        player.method_14203(old, alive);
        class_3244 connection = class_3244.of(old);
        if (connection != null) {
            connection.rebind(player);
        }
        world.removeEntity(old);
        world.method_8649(player);
        int index = players.indexOf(old);
        if (index >= 0) {
            players.set(index, player);
        } else {
            players.add(player);
        }
        return player;
    }

    /** saveAllPlayers: <world>/playerdata/<uuid>.dat. */
    public void method_14617() {
        for (class_3222 player : players) {
            try {
                Files.createDirectories(playerDataDirectory);
                class_2507.write(player.method_5647(new class_2487()), playerFile(player.method_7334()));
            } catch (Exception e) {
                // A failed write throws and skips the remaining players, while the game logs a
                // warning for that player and goes on saving the rest.
                throw new IllegalStateException("cannot write player data", e);
            }
        }
    }

    private Path playerFile(GameProfile profile) {
        return playerDataDirectory.resolve(profile.getId() + ".dat");
    }
}
