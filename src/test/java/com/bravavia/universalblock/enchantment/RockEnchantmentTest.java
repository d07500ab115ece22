/*
 * Tests the Rock enchantment. The test looks it up in the registry, checks which items accept it
 * and checks three of its flags. It then measures the stamina a guarding sword spends on one
 * zombie hit, before and after Rock is added. Last, it checks that an axe hit on a raised shield
 * puts the shield on cooldown only when the shield has no Rock. Both loops reuse the same player
 * and zombie, so the steps between iterations that reset state are part of what makes each case
 * independent.
 */
package com.bravavia.universalblock.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.guard.GuardStateController;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RockEnchantmentTest {
    @TempDir
    Path world;

    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void rockLowersGuardCostKeepsShieldsUpAndIsATreasureForGuardingStacks() {
        class_3222 player = GuardPlay.start(world.toString());
        class_1887 rock = class_7923.field_41176.method_10223(UniversalBlock.id("rock"));
        // The registry entry under this mod's "rock" id is the same object as
        // GuardEnchantments.ROCK.
        assertSame(GuardEnchantments.ROCK, rock);
        assertTrue(rock.method_8192(new class_1799(class_1802.field_8255)));
        assertTrue(rock.method_8192(new class_1799(class_1802.field_8547)));
        assertFalse(rock.method_8192(new class_1799(class_1802.field_8475)), "an axe cannot guard");
        assertFalse(rock.method_8192(new class_1799(class_1802.field_20391)));
        // Three property flags of the enchantment are fixed: the first is true and the other two
        // are false.
        assertTrue(rock.method_8193());
        assertFalse(rock.method_25949());
        assertFalse(rock.method_25950());

        // 10 damage on a guarding sword costs 10 x (0.9 - 0.05 per Rock level) stamina.
        class_1642 zombie = new class_1642(player.method_37908());
        // The zombie stands 1 block from the player as the source of the mob attacks.
        zombie.method_5814(0.0, 0.0, 1.0);
        player.method_37908().method_8649(zombie);
        class_1799 sword = new class_1799(class_1802.field_8371);
        GuardPlay.raise(player, sword);
        for (int level = 0; level <= 4; level += 4) {
            if (level > 0) {
                sword.method_7978(GuardEnchantments.ROCK, level);
            }
            // Cleared before each hit, since the two hits in this loop come with no ticks between
            // them.
            player.field_6008 = 0;
            double before = GuardStateController.stamina(player);
            player.method_5643(player.method_48923().mobAttack(zombie), 10.0F);
            // The cost is 10 × 0.9 = 9 at level 0 and 10 × (0.9 − 0.2) = 7 at level 4, which is 9
            // − 0.5 × 4.
            assertEquals(9.0 - 0.5 * level, before - GuardStateController.stamina(player), 1.0e-6);
        }

        // An axe hit on a raised shield puts it on cooldown, unless the shield has Rock.
        player.method_6021();
        // Stops the sword guard and gives the zombie an axe in the slot class_1304.field_6173.
        zombie.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8475));
        for (int level = 0; level <= 1; level++) {
            class_1799 shield = new class_1799(class_1802.field_8255);
            if (level > 0) {
                shield.method_7978(GuardEnchantments.ROCK, level);
            }
            player.method_6122(class_1268.field_5808, shield);
            player.method_6019(class_1268.field_5808);
            // 5 ticks let the shield come fully up before the zombie attacks.
            Game.tick(5);
            assertTrue(player.method_6039());
            player.field_6008 = 0;
            zombie.method_6121(player);
            // Without Rock the hit lowers the shield and sets a cooldown; with Rock the shield
            // stays up and no cooldown is set.
            assertEquals(level > 0, player.method_6039());
            assertEquals(level == 0, player.method_7357().method_7904(class_1802.field_8255));
            player.method_6075();
            // Stopping use and waiting 100 ticks clears the first shield's cooldown before the
            // enchanted shield is tested.
            Game.tick(100);
        }
    }
}
