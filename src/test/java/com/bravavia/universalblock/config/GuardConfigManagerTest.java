/*
 * Tests the two stores GuardConfigManager keeps. One is a local settings JSON file in the Fabric
 * config directory, together with a one-way migration from an older file beside it. The other is a
 * per-world custom material catalog that is saved with the world and reloaded when the world
 * starts again. The first test drives load, set and load again against the real files. The second
 * starts a world, adds a material, stops the world and restarts it. stopServer runs after each
 * test so the next one starts without a running game.
 */
package com.bravavia.universalblock.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.api.GuardMaterial;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardConfigManagerTest {
    /**
     * Both files sit in this folder of the test game's real config directory, so the test deletes
     * them itself rather than using a temporary folder.
     */
    private static final Path SETTINGS_DIR = FabricLoader.getInstance().getConfigDir().resolve("universal_block");
    private static final Path SETTINGS = SETTINGS_DIR.resolve("local_settings.json");
    private static final Path LEGACY = SETTINGS_DIR.resolve("guard_config.json");

    @AfterEach
    void stopServer() {
        TestGame.stop();
    }

    @Test
    void localSettingsAreWrittenReadBackAndMigratedFromTheLegacyFile() throws IOException {
        TestGame.load();
        // Deleting both files before load() means the created file and the default of right-click
        // blocking on can only come from load itself.
        Files.deleteIfExists(SETTINGS);
        Files.deleteIfExists(LEGACY);
        GuardConfigManager.load();
        assertTrue(Files.exists(SETTINGS));
        assertTrue(GuardConfigManager.isRightClickBlocking());

        GuardConfigManager.setRightClickBlocking(false);
        // The setter must write the file at once, and the check matches raw text, so it depends on
        // the writer putting one space after the colon.
        assertTrue(Files.readString(SETTINGS).contains("\"rightClickBlocking\": false"));
        GuardConfigManager.load();
        assertFalse(GuardConfigManager.isRightClickBlocking());

        // Only rightClickBlocking is taken from a legacy file, then the new file replaces it.
        Files.delete(SETTINGS);
        // The legacy file holds true plus a custom material entry, so the migration can be seen to
        // keep the first and drop the second.
        Files.writeString(LEGACY, "{\"rightClickBlocking\": true, \"customMaterials\": {\"x\": {}}}");
        // This leaves the in-memory value at false and recreates the settings file, which the next
        // line removes. The load that follows can therefore only get true from the legacy file.
        GuardConfigManager.setRightClickBlocking(false);
        Files.delete(SETTINGS);
        GuardConfigManager.load();
        assertTrue(GuardConfigManager.isRightClickBlocking());
        assertTrue(Files.readString(SETTINGS).contains("\"rightClickBlocking\": true"));
        assertFalse(Files.readString(SETTINGS).contains("customMaterials"));
        // Files.delete throws if the file is missing, so this line also shows that load() leaves
        // the legacy file in place after migrating.
        Files.delete(LEGACY);
    }

    @Test
    void worldCatalogIsCreatedSavedDetachedAndLoadedAgain() throws IOException {
        // A relative path, resolved against the working directory; deleteTree clears what an
        // earlier run left there so the world is created fresh.
        Path world = Path.of("worlds", "catalog");
        deleteTree(world);
        TestGame.startWorld(world);
        assertEquals(7, GuardConfigManager.builtinMaterials().size());
        List<GuardMaterial> initial = GuardConfigManager.customMaterials();
        // A new world's catalog starts as the initial custom materials, and that list is not
        // empty.
        assertEquals(GuardConfigManager.initialCustomMaterials(), initial);
        assertFalse(initial.isEmpty());

        GuardMaterial added = GuardConfigManager.createCustomMaterial("Bronze", 0.5, 0.4, 6.0, 0.8, 0.7);
        TestGame.stop();
        // Stopping the game writes the catalog under the world's data folder.
        assertTrue(Files.exists(world.resolve("data/universal_block_guard_config.dat")));
        // After the stop, the catalog is detached from memory, so a material created in the
        // stopped world can no longer be looked up.
        assertFalse(GuardConfigManager.getCustomMaterial(added.id().method_12832()).isPresent());

        TestGame.startWorld(world);
        // Restarting the same world reads the saved catalog back, and the material comes back
        // equal to the one created.
        assertEquals(added, GuardConfigManager.getCustomMaterial(added.id().method_12832()).orElseThrow());
    }

    /**
     * A directory that does not exist is left alone.
     */
    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                // Sorting paths in reverse order puts each file before its parent folder, so every
                // folder is already empty when it is deleted.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
    }
}
