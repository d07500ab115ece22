/*
 * Checks the guard material catalog's round trip between the server's config and the client. A
 * custom material and an edited builtin set on the server appear on the client after the join
 * sync. Disconnecting restores the client's initial custom materials and the builtin iron values.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.BuiltinGuardMaterials;

import launcher.Game;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardClientMaterialCatalogTest {
    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void theServersCatalogReachesTheClientOnJoinAndLocalDataReturnsOnDisconnect() {
        GuardPlay.start("client-catalog");
        // The world's catalog as an operator left it; the join sync runs on the server's next tick.
        GuardConfigManager.putCustomMaterial("custom/bronze", "Bronze", 0.5, 0.4, 6.0, 0.8, 0.7);
        GuardConfigManager.updateBuiltinMaterial("builtin/iron", 0.9, 0.3, 7.0, 0.85, 0.8);
        GuardMaterial bronze = new GuardMaterial(UniversalBlock.id("custom/bronze"), "Bronze", 0.5, 0.4, 6.0, 0.8, 0.7, true);
        // Until the server ticks, the client doesn't yet hold bronze.
        assertFalse(GuardClientMaterialCatalog.customMaterials().contains(bronze));

        Game.tick(1);
        assertTrue(GuardClientMaterialCatalog.customMaterials().contains(bronze));
        assertEquals(bronze, GuardClientMaterialCatalog.getCustomMaterial("custom/bronze").orElseThrow());
        // 0.9 is the toughness given to updateBuiltinMaterial, now seen on the client through
        // byIdPath.
        assertEquals(0.9, BuiltinGuardMaterials.byIdPath("builtin/iron").orElseThrow().materialToughness());

        // Stopping the server runs what the client queued on leaving, and that brings its local
        // data back.
        TestGame.stop();
        // The lists are compared as sets, because their order is not part of the check.
        assertEquals(Set.copyOf(GuardConfigManager.initialCustomMaterials()), Set.copyOf(GuardClientMaterialCatalog.customMaterials()));
        assertEquals(BuiltinGuardMaterials.IRON, BuiltinGuardMaterials.byIdPath("builtin/iron").orElseThrow());
    }
}
