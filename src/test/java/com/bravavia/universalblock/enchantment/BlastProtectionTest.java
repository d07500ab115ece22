/*
 * Tests that Blast Protection can go on stacks that can guard and on no others, and that each
 * level raises how much of an explosion a raised guard blocks. The stack check covers five items.
 * The damage check raises a sword once, then hits it with the same explosion before and after
 * enchanting the same stack, so the only change between the two hits is the enchantment level.
 */
package com.bravavia.universalblock.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;

import launcher.Game;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlastProtectionTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void blastProtectionGoesOnGuardWeaponsAndRaisesTheirExplosionBlock() {
        class_3222 player = GuardPlay.start(world.toString());
        class_1887 blast = class_1893.field_9107;
        // Two guard weapons accept the enchantment and three other items do not.
        assertTrue(blast.method_8192(new class_1799(class_1802.field_8371)));
        assertTrue(blast.method_8192(new class_1799(class_1802.field_8523)));
        assertFalse(blast.method_8192(new class_1799(class_1802.field_8475)), "an axe cannot guard");
        assertFalse(blast.method_8192(new class_1799(class_1802.field_8255)), "a shield does not guard");
        assertFalse(blast.method_8192(new class_1799(class_1802.field_20391)));

        // 10 explosion damage from in front of a fully drawn iron sword guard: at most 30% is
        // blocked, plus 5% per Blast Protection level.
        class_1799 sword = new class_1799(class_1802.field_8371);
        GuardPlay.raise(player, sword);
        // Runs level 0 and then level 5 only; the level is added to the stack already held, so the
        // guard is not raised again.
        for (int level = 0; level <= 5; level += 5) {
            if (level > 0) {
                sword.method_7978(blast, level);
            }
            // 20 ticks let the guard draw fully before each hit.
            Game.tick(20);
            float health = player.method_6032();
            // The explosion comes from a point 2 blocks in front of the player, so the guard faces
            // it.
            player.method_5643(player.method_48923().explosion(new class_243(0.0, 1.5, 2.0)), 10.0F);
            // At level 0, 30% of 10 is blocked and 7 is taken. At level 5, 30% + 25% = 55% is
            // blocked and 4.5 is taken, which is 7 − 0.5 × 5.
            assertEquals(7.0 - 0.5 * level, health - player.method_6032(), 1.0e-4);
        }
    }
}
