package com.bravavia.universalblock;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import launcher.Game;
import net.minecraft.class_3222;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod into the stand-in game once per test run, as the launcher does, and starts worlds
 * for the tests; what the mod logged while loading is kept.
 */
public final class TestGame {
    private static String loadLog;

    private TestGame() {
    }

    /**
     * Synchronized so tests running in parallel cannot load the mod twice.
     */
    public static synchronized String load() {
        // If loadMod throws, loadLog stays null and the next call tries again.
        if (loadLog == null) {
            ByteArrayOutputStream captured = new ByteArrayOutputStream();
            PrintStream err = System.err;
            // Stderr is teed: bytes still reach the console while a copy is kept for tests that
            // check the load message.
            System.setErr(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    captured.write(b);
                    err.write(b);
                }
            }, true));
            try {
                Game.loadMod(Path.of("").toAbsolutePath());
            } finally {
                // Restored in finally, so a failed load does not leave stderr redirected.
                System.setErr(err);
            }
            loadLog = captured.toString(StandardCharsets.UTF_8);
        }
        return loadLog;
    }

    /** Starts a server on the given world folder and joins the local player. */
    public static class_3222 startWorld(Path worldDir) {
        load();
        // Only one server at a time; a running one is stopped before the next world starts.
        if (Game.server() != null) {
            Game.stopServer();
        }
        Game.startServer(worldDir);
        return Game.join("Player");
    }

    public static MinecraftServer server() {
        return Game.server();
    }

    /** Stops the server; the client ticks on without a world, so what it queued on leaving runs. */
    public static void stop() {
        if (Game.server() != null) {
            Game.stopServer();
            class_310.method_1551().method_1574();
        }
    }
}
