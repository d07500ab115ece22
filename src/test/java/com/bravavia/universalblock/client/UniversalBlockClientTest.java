/*
 * Checks what client start sets up. The two GuardKeyMappings entries must be in the options' key
 * list under the universal_block category with no key bound, the guard network receivers must be
 * registered, and the trident's "throwing" predicate must return 1 only while the trident is in
 * use and not guarding. The first two tests only load the game. The predicate test starts a world
 * in a temporary folder. The game is stopped after every test.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5272;
import net.minecraft.class_6395;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Client start: key mappings, client receivers and the trident's throwing predicate. */
class UniversalBlockClientTest {
    /**
     * JUnit supplies a fresh folder for each test; only the predicate test writes a world into it.
     */
    @TempDir
    Path worldDir;

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void clientStartRegistersUnboundKeyMappingsInTheOptions() {
        TestGame.load();
        List<class_304> keys = List.of(class_310.method_1551().field_1690.field_1839);

        for (class_304 mapping : List.of(GuardKeyMappings.GUARD, GuardKeyMappings.OPEN_CONFIG)) {
            assertTrue(keys.contains(mapping), mapping.method_1431());
            assertEquals("key.categories.universal_block", mapping.method_1423());
            // method_1415 must be true, which the failure message treats as unbound. The next line
            // requires the key to be field_16237, the same key ScreenPlay.stop uses to unbind.
            assertTrue(mapping.method_1415(), mapping.method_1431() + " is bound");
            assertEquals(class_3675.field_16237, mapping.method_1429());
        }
        assertEquals("key.universal_block.guard", GuardKeyMappings.GUARD.method_1431());
        assertEquals("key.universal_block.open_config", GuardKeyMappings.OPEN_CONFIG.method_1431());
    }

    @Test
    void clientStartRegistersTheClientReceivers() {
        TestGame.load();

        // containsAll is used rather than equality, so other receivers do not fail the test; on
        // failure the whole receiver list is printed.
        assertTrue(ClientPlayNetworking.getGlobalReceivers().containsAll(List.of(
            GuardNetworking.GUARD_SYNC, GuardNetworking.BUILTIN_MATERIAL_SYNC, GuardNetworking.DIRECT_ITEM_CONFIG_SYNC,
            GuardNetworking.CUSTOM_BINDING_SYNC, GuardNetworking.CUSTOM_MATERIAL_SYNC, GuardNetworking.GUARD_IMPACT)),
            ClientPlayNetworking.getGlobalReceivers().toString());
    }

    @Test
    void tridentThrowingPredicateIsOneWhileInUseAndZeroWhileGuarding() {
        TestGame.startWorld(worldDir);
        class_746 player = class_310.method_1551().field_1724;
        // Looked up by the trident item and the id "throwing"; the lookup yields null, and the
        // next check fails, if client start did not register the predicate.
        class_6395 throwing = class_5272.method_27877(class_1802.field_8547, new class_2960("throwing"));
        assertNotNull(throwing);
        class_1799 trident = new class_1799(class_1802.field_8547);
        player.method_6122(class_1268.field_5808, trident);

        // Held but not in use, the predicate returns 0.
        assertEquals(0.0F, throwing.call(trident, null, player, 0));
        // Starting use with the main hand makes method_6115 true, and then the predicate must
        // return 1.
        player.method_6019(class_1268.field_5808);
        assertTrue(player.method_6115());
        assertEquals(1.0F, throwing.call(trident, null, player, 0));

        // Nothing stops the use, so the drop back to 0 comes from the guard flag alone.
        GuardStackState.setGuardActive(trident, true);
        assertEquals(0.0F, throwing.call(trident, null, player, 0));
    }
}
