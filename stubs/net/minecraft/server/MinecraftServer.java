// Stand-in for Minecraft 1.20.1's server, written for this project.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.class_3218;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_60;
import net.minecraft.class_3738;

/** The integrated server: one overworld, a player list, a task queue and a tick counter. */
public class MinecraftServer {
    private static final long WORLD_SEED = 0L;
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private final class_60 lootManager = new class_60();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public MinecraftServer(Path worldDirectory) {
        this.overworld = new class_3218(this, worldDirectory, WORLD_SEED);
        this.playerManager = new class_3324(this, worldDirectory.resolve("playerdata"));
        // The built-in loot tables load as the server starts (no resource packs in the stand-in).
        lootManager.load(new class_3300() { });
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_60 getLootManager() {
        return lootManager;
    }

    public int method_3780() {
        return ticks;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void method_18858(class_3738 task) {
        tasks.add(task);
    }

    /** getPermissionLevel: operators have level 2, other players 0. */
    public int method_3835(GameProfile profile) {
        // Operators always get 2 in this stub; Minecraft gives each operator the level stored in
        // its ops entry.
        return playerManager.method_14569(profile) ? 2 : 0;
    }

    /** Runs the tasks queued before this tick, then ticks the world. */
    public void tick() {
        ticks++;
        for (int pending = tasks.size(); pending > 0; pending--) {
            tasks.poll().run();
        }
        overworld.tick();
    }

    /** Writes dirty saved data and every player's data. */
    public void save() {
        overworld.method_17983().save();
        playerManager.method_14617();
    }
}
