/*
 * Tests what happens when items without durability are used to guard and run out of uses.
 * breakWhileGuarding gives a stack a direct guard config of two uses, raises it and lets a zombie
 * hit twice, so the second hit breaks the stack. The test then checks the effect that matches each
 * item: particles and fall damage, a potion's own effect with a glass sound, a half-density cloud,
 * a world event carrying the stone block's state id, and another glass sound. Sounds and particles
 * are cleared between the two hits, so each check sees only what the break produced.
 */
package com.bravavia.universalblock.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;

import net.minecraft.class_1294;
import net.minecraft.class_1295;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2498;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardBreakEffectsTest {
    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void itemsWithoutDurabilityBreakAtTheirLimitWithTheirOwnEffects() {
        class_3222 player = GuardPlay.start("guard-non-durable");
        class_1937 world = player.method_37908();
        // The zombie stands 3 blocks in front and 1 block up, and is reused for every item.
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 1.0, 3.0);

        breakWhileGuarding(player, zombie, new class_1799(class_1802.field_8634));
        // Exactly 32 particles of class_2398.field_11214 must come from the break, and the fall
        // damage on the next line shows the player was moved.
        assertEquals(32, world.spawnedParticles.stream().filter(p -> p.particle() == class_2398.field_11214).count());
        assertTrue(player.method_6032() < 20.0F, "the teleport's fall damage");

        class_1799 potion = new class_1799(class_1802.field_8436);
        class_2487 strength = new class_2487();
        // A custom potion effect written into the stack's tag with a 600-tick duration, so the
        // break can be seen to apply the potion's own effect.
        strength.method_10582("Id", "strength");
        strength.method_10569("Duration", 600);
        class_2499 effects = new class_2499();
        effects.add(strength);
        potion.method_7948().method_10566("CustomPotionEffects", effects);
        breakWhileGuarding(player, zombie, potion);
        assertNotNull(player.method_6112(class_1294.field_5910));
        assertTrue(playedGlassBreak(world));

        breakWhileGuarding(player, zombie, new class_1799(class_1802.field_8613));
        assertTrue(world.entities().stream().anyMatch(e -> e instanceof class_1295 cloud
                && ((GuardHalfDensityCloud) cloud).universalBlock$isHalfDensity()));

        breakWhileGuarding(player, zombie, new class_1799(class_1802.field_20391));
        // The stone block's state is turned into its raw id so it can be compared with the data of
        // event 2001.
        int stone = class_2248.method_9507(class_2246.field_10340.method_9564());
        assertTrue(world.worldEvents.stream().anyMatch(e -> e.id() == 2001 && e.data() == stone));

        breakWhileGuarding(player, zombie, new class_1799(class_1802.field_8469));
        assertTrue(playedGlassBreak(world));
    }

    /** Guards with a direct config of two uses: the first blocked hit wears the item, the second breaks it. */
    private static void breakWhileGuarding(class_3222 player, class_1642 zombie, class_1799 stack) {
        // Resets the guard and health before each item so earlier breaks, including the fall
        // damage, do not change later results.
        GuardStateController.reset(player);
        player.method_6033(20.0F);
        GuardStackState.setDirectGuardConfig(stack, new DirectGuardConfig("Guard", true, 2, 100.0, 0.0, 0.0, 0.0, 0.0));
        GuardPlay.raise(player, stack);
        GuardPlay.hit(zombie, player);
        // The first blocked hit must leave the single item in place.
        assertEquals(1, stack.method_7947());
        // Clearing here leaves only the break's sounds and particles for the caller to check.
        player.method_37908().playedSounds.clear();
        player.method_37908().spawnedParticles.clear();
        GuardPlay.hit(zombie, player);
        // The second hit uses up the last of the two uses and empties the stack.
        assertTrue(stack.method_7960());
    }

    private static boolean playedGlassBreak(class_1937 world) {
        // Compares with the break sound of class_2498.field_11537.
        return world.playedSounds.stream().anyMatch(s -> s.sound() == class_2498.field_11537.method_10595());
    }
}
