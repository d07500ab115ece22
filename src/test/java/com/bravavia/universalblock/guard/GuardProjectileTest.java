/*
 * Checks what a raised guard at full draw does to projectiles. A fully blocked arrow bounces back
 * with no owner and a set speed, while a fireball and a skull fired by the zombie leave no fire,
 * no effect and no damage. Every projectile goes through fly, which places it 1.5 blocks in front
 * of the player and runs a single tick.
 */
package com.bravavia.universalblock.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;

import launcher.Game;
import net.minecraft.class_1294;
import net.minecraft.class_1642;
import net.minecraft.class_1667;
import net.minecraft.class_1676;
import net.minecraft.class_1677;
import net.minecraft.class_1687;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardProjectileTest {
    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void fullyBlockedArrowsReboundAndFullyBlockedFireballsAndSkullsHaveNoEffect() {
        class_3222 player = GuardPlay.start("guard-projectiles");
        class_1937 world = player.method_37908();
        // The zombie serves only as the owner of the projectiles; it never strikes the player
        // itself.
        class_1642 shooter = GuardPlay.zombie(player, 0.0, 6.0, 3.0);
        GuardPlay.raise(player, new class_1799(class_1802.field_8371));
        // Twenty ticks bring the draw to full before the arrow flies, so the block is complete.
        Game.tick(20);
        class_1667 arrow = new class_1667(world, 0.0, 1.2, 1.5);
        fly(player, arrow, shooter);
        assertEquals(20.0F, player.method_6032());
        assertFalse(arrow.method_31481());
        assertNull(arrow.method_24921(), "a rebounding arrow has no owner");
        // Speed away from the player is 0.25 rather than 0.2, with the 0.99 factor already applied
        // in the same tick; upward it gets 0.08 × 0.99 - 0.05 ≈ 0.029.
        assertEquals(0.25 * 0.99, arrow.method_18798().field_1350, 1e-6, "a plain bounce would be 0.2 * 0.99");
        assertEquals(0.08 * 0.99 - 0.05, arrow.method_18798().field_1351, 1e-6, "it pops upward, then falls");

        // An unbreakable sword blocks everything, yet the hurt call itself succeeds.
        class_1799 sword = new class_1799(class_1802.field_8371);
        sword.method_7948().method_10556("Unbreakable", true);
        GuardPlay.sendGuardState(false, 2);
        GuardPlay.raise(player, sword);
        fly(player, new class_1677(world, shooter, 0.0, 0.0, -1.0), shooter);
        // method_20802 must read 0 after the fireball: the unbreakable sword's full block stops
        // the impact's side effects as well as its damage.
        assertEquals(0, player.method_20802(), "no fire");
        fly(player, new class_1687(world, shooter, 0.0, 0.0, -1.0), shooter);
        assertNull(player.method_6112(class_1294.field_5920), "no wither");
        assertEquals(20.0F, player.method_6032());
    }

    /** Flies the projectile at the player from 1.5 blocks in front, at 2 blocks a tick. */
    private static void fly(class_3222 player, class_1676 projectile, class_1642 owner) {
        // The owner is set before spawning, so the arrow check can show that a rebound clears it.
        projectile.method_7432(owner);
        projectile.method_5814(0.0, 1.2, 1.5);
        // At 2 blocks a tick from 1.5 away, the projectile reaches the player within the one tick
        // fly runs.
        projectile.method_18800(0.0, 0.0, -2.0);
        projectile.method_37908().method_8649(projectile);
        // Zeroed before every flight, as the networking test also does between two zombie hits on
        // the same player.
        player.field_6008 = 0;
        Game.tick(1);
    }
}
