// Stand-in for Fabric Loader's API, written for this project.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader as the mod sees it; the launcher sets the folders before any mod class loads. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static Path gameDir = Path.of("").toAbsolutePath();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
