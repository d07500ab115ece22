/*
 * Tests the two ways Rock and Fortitude books are obtained. For each of nine built-in chest loot
 * tables, 500 seeded rolls must produce exactly the expected set of stored book enchantments, no
 * more and no less. A loot table supplied by a data pack gets no pools from the modify hook. For
 * villager levels 3 to 5 of the trade table class_3852.field_17065, a trade must exist that takes
 * an Unbreaking book of a matching level plus a payment and gives a Fortitude book of that level.
 * stored() turns a book into comparable strings.
 */
package com.bravavia.universalblock.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import com.bravavia.universalblock.TestGame;

import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.fabricmc.fabric.api.loot.v2.LootTableSource;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_39;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_52;
import net.minecraft.class_5819;
import net.minecraft.class_60;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuardAcquisitionTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void builtInChestTablesGainTheBookPoolsAndDataPackTablesDoNot() {
        TestGame.startWorld(world);
        class_60 loot = TestGame.server().getLootManager();
        Set<String> rockOneToThree = Set.of("universal_block:rock 1", "universal_block:rock 2", "universal_block:rock 3");
        Set<String> nether = Set.of("universal_block:rock 2", "universal_block:rock 3",
                "universal_block:fortitude 1", "universal_block:fortitude 2");
        Map<class_2960, Set<String>> expected = Map.of(
                class_39.field_683, rockOneToThree, class_39.field_842, rockOneToThree, class_39.field_800, rockOneToThree,
                class_39.field_274, Set.of("universal_block:rock 4"), class_39.field_615, nether,
                class_39.field_24046, nether, class_39.field_24047, nether, class_39.field_24048, nether,
                class_39.field_24049, nether);
        // A fixed seed makes the 500 rolls per table repeatable, so a book that is rare but
        // possible cannot make the test flaky.
        Random random = new Random(42L);
        expected.forEach((id, books) -> {
            Set<String> rolled = new TreeSet<>();
            for (int roll = 0; roll < 500; roll++) {
                for (class_1799 stack : loot.getTable(id).generate(random)) {
                    rolled.addAll(stored(stack));
                }
            }
            // Comparing whole sets fails both when an expected book never appears and when any
            // extra book appears.
            assertEquals(new TreeSet<>(books), rolled, id.toString());
        });

        class_52.class_53 replaced = class_52.method_324();
        // A fresh, empty builder is passed through the modify event with the DATA_PACK source, and
        // it must come back with no pools added.
        LootTableEvents.MODIFY.invoker().modifyLootTable(null, loot, class_39.field_683, replaced, LootTableSource.DATA_PACK);
        assertTrue(replaced.method_338().pools().isEmpty());
    }

    @Test
    void weaponsmithsOfLevelThreeToFiveOfferFortitudeForUnbreakingAndEmeralds() {
        TestGame.load();
        class_5819 random = new class_5819(7L);
        class_1792[] paidWith = {class_1802.field_8687, class_1802.field_8733, class_1802.field_8733};
        int[] paidCount = {6, 1, 2};
        for (int bookLevel = 1; bookLevel <= 3; bookLevel++) {
            // Each Fortitude trade is offered only by chance, so the villager is asked again.
            class_1914 offer = null;
            // Stops at the first non-null offer or after 100 rounds. Inside a round, a non-null
            // offer short-circuits the conditional, so the later factories are not called.
            for (int ask = 0; ask < 100 && offer == null; ask++) {
                // bookLevel + 2 picks the trade list for villager levels 3, 4 and 5.
                for (class_3853.class_1652 factory : class_3853.field_17067.get(class_3852.field_17065).get(bookLevel + 2)) {
                    offer = offer != null ? offer : factory.method_7246(null, random);
                }
            }
            assertNotNull(offer, "villager level " + (bookLevel + 2));
            assertEquals(Set.of("minecraft:unbreaking " + bookLevel), stored(offer.method_8246()));
            // Book level 1 must cost 6 of class_1802.field_8687; levels 2 and 3 cost 1 and 2 of
            // class_1802.field_8733.
            assertTrue(offer.method_8247().method_31574(paidWith[bookLevel - 1]));
            assertEquals(paidCount[bookLevel - 1], offer.method_8247().method_7947());
            assertEquals(Set.of("universal_block:fortitude " + bookLevel), stored(offer.method_8250()));
        }
    }

    /** The enchantments an enchanted book stores, as "id level". */
    private static Set<String> stored(class_1799 stack) {
        Set<String> out = new TreeSet<>();
        // Each list entry becomes "id level", for example "universal_block:rock 2". A TreeSet
        // keeps the failure messages in a stable order.
        class_2499 list = class_1772.method_7806(stack);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            out.add(entry.method_10558("id") + " " + entry.method_10550("lvl"));
        }
        return out;
    }
}
