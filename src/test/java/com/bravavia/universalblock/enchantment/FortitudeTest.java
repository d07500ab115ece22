/*
 * Tests the Fortitude enchantment on a sword in slot 3. The enchantment raises the maximum
 * durability, and game ticks record the bonus, the level and any wear debt in the stack's tag. The
 * single test walks through adding the enchantment, removing it while worn past the base limit, a
 * partial repair, and adding it again at a level above its cap. assertStored reads the three tag
 * values after each step.
 */
package com.bravavia.universalblock.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import com.bravavia.universalblock.TestGame;

import launcher.Game;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FortitudeTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void fortitudeRaisesMaximumKeepsWearAsDebtAndRepairPaysItFirst() {
        class_3222 player = TestGame.startWorld(world);
        class_1799 sword = new class_1799(class_1802.field_8371); // 250 durability
        // The sword must be in the inventory for the ticks to update its tag.
        player.method_31548().method_5447(3, sword);

        sword.method_7978(GuardEnchantments.FORTITUDE, 2);
        // Level 2 adds 25 per level, so 250 + 50 = 300. The tag is only written on the next tick.
        assertEquals(300, sword.method_7936());
        Game.tick(1);
        assertStored(sword, 50, 2, 0);

        // Worn past the sword's own 250, then Fortitude is taken off: the wear beyond 249 becomes debt.
        sword.method_7974(290);
        // Wear is set to 290 and the enchantments list is dropped. The tick then clamps wear to
        // 249 on the base maximum of 250 and stores the remaining 290 − 249 = 41 as debt.
        sword.method_7969().method_10551("Enchantments");
        Game.tick(1);
        assertEquals(250, sword.method_7936());
        assertEquals(249, sword.method_7919());
        assertStored(sword, 0, 0, 41);

        // A repair of 30 only pays debt.
        sword.method_7974(219);
        // Setting wear to 219 is a repair of 30 from 249. All of it goes to the debt, 41 − 30 =
        // 11, so the visible wear does not move.
        assertEquals(249, sword.method_7919());
        assertStored(sword, 0, 0, 11);

        // Fortitude 5 counts as 3; the 75 points gained take the rest of the debt back as wear.
        sword.method_7978(GuardEnchantments.FORTITUDE, 5);
        Game.tick(1);
        // A capped level of 3 gives 250 + 75 = 325. The 11 points of debt return as wear, 249 + 11
        // = 260, and the debt is cleared.
        assertEquals(325, sword.method_7936());
        assertEquals(260, sword.method_7919());
        assertStored(sword, 75, 3, 0);
        // Once paid back, the debt key is removed from the tag rather than left at 0.
        assertFalse(sword.method_7969().method_10545(FortitudeManager.OVERFLOW_KEY));
    }

    private static void assertStored(class_1799 stack, int bonus, int level, long debt) {
        class_2487 tag = stack.method_7969();
        assertEquals(bonus, tag.method_10550(FortitudeManager.BONUS_KEY));
        assertEquals(level, tag.method_10550(FortitudeManager.LEVEL_KEY));
        assertEquals(debt, tag.method_10537(FortitudeManager.OVERFLOW_KEY));
    }
}
