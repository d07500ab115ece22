/*
 * Drives the guard rules end to end in a test game. Each test starts a world through GuardPlay,
 * raises a guard with a stack and lets a zombie hit the player. It then checks the damage taken
 * (20 minus method_6032), stamina, stack wear, sounds, particles, knockback and sync packets
 * against figures recomputed here. The static helpers ironOverloadFactor, ironWear and wear
 * restate the iron formulas so GuardStateControllerTest can reuse them.
 */
package com.bravavia.universalblock.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.minecraft.class_1642;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2398;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3417;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardEngineTest {
    /**
     * Stopping the game after every test lets the next one start a fresh world under its own name.
     */
    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void partialGuardReducesAFrontHitButNotOneFromBehindOrAnUnblockableOne() {
        class_3222 player = GuardPlay.start("guard-partial");
        class_1799 sword = new class_1799(class_1802.field_8371);
        GuardPlay.raise(player, sword);
        // Takes the last GUARD_SYNC sent to this player, the one that answered the raise; the
        // reduce keeps the final element, and orElseThrow fails the test if no sync was sent at
        // all.
        class_2540 reply = class_3244.of(player).sentToClient().stream()
                .filter(p -> p.channel().equals(GuardNetworking.GUARD_SYNC)).reduce((a, b) -> b).orElseThrow().buffer();
        // The six leading doubles and the boolean after them are read past unchecked; only the
        // raised flag and the integer that follows it are asserted.
        for (int i = 0; i < 6; i++) {
            reply.readDouble();
        }
        reply.readBoolean();
        assertTrue(reply.readBoolean(), "the reply reports the guard raised");
        assertEquals(1, reply.method_10816());

        // 10 against iron's threshold 7, the sword partly drawn, full stamina: the rule's figures.
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 1.0, 10.0);
        // The draw is read back from the player with a 0.5 argument rather than fixed, so the
        // expected block follows whatever it returns: at a draw of 1 the share is 0.35 + 0.65 = 1,
        // at 0 it is 0.35.
        double draw = player.method_7261(0.5F);
        GuardPlay.hit(zombie, player);
        // ironOverloadFactor(10) is about 0.874, so at full draw roughly 8.74 of the 10 would be
        // blocked and about 1.26 taken.
        double blocked = 10.0 * (0.35 + 0.65 * Math.pow(draw, 1.5)) * ironOverloadFactor(10.0);
        assertEquals(10.0 - blocked, 20.0F - player.method_6032(), 1e-6, "draw " + draw);
        // Stamina starts at 90 and a guarded hit costs 0.9 per point of incoming damage whatever
        // share is blocked, so this 10-point hit costs 9 even at partial draw.
        assertEquals(90.0 - 10.0 * 0.9, GuardStateController.stamina(player), 1e-6);
        // If about 8.74 were blocked the formula gives roughly 2.34, so the comparison must count
        // the carried fraction and not only whole damage points.
        assertEquals(ironWear(blocked, 10.0), wear(sword), 1e-6);
        assertTrue(player.method_37908().playedSounds.stream().anyMatch(s -> s.sound() == GuardSounds.IRON_SWORD_GOLD_SWORD_BLOCKING));
        // An unguarded hit pushes at exactly 0.4 (checked below), so the guarded hit must still
        // move the player but by less than 0.36.
        double knockback = player.method_18798().method_37267();
        assertTrue(knockback > 0.0 && knockback < 0.36, "knockback " + knockback);
        assertEquals(1, GuardPlay.sent(player, GuardNetworking.GUARD_IMPACT));

        // Moved to z = -1, behind the player: the guard gives nothing, the full 10 lands and
        // knockback is the plain 0.4.
        zombie.method_5814(0.0, 0.0, -1.0);
        // The values the next assertions read are reset to 20 and zero motion first, so the second
        // hit is measured from a known start.
        player.method_6033(20.0F);
        player.method_18800(0.0, 0.0, 0.0);
        GuardPlay.hit(zombie, player);
        assertEquals(10.0F, 20.0F - player.method_6032());
        assertEquals(0.4, player.method_18798().method_37267(), 1e-6);

        // Back in front, the hit comes as indirect magic damage with the zombie as both sources;
        // the test expects it to bypass the guard and land in full.
        zombie.method_5814(0.0, 0.0, 1.0);
        player.method_6033(20.0F);
        player.field_6008 = 0;
        player.method_5643(player.method_48923().indirectMagic(zombie, zombie), 10.0F);
        assertEquals(10.0F, 20.0F - player.method_6032());
    }

    /** The share an iron guard (threshold 7, firmness 0.3) keeps of its block against a hit above its threshold. */
    static double ironOverloadFactor(double damage) {
        // At exactly 7 damage the factor is 1; above it the share falls with (damage/7 - 1)^1.15
        // scaled by 0.45/(1 + 0.6 × 0.3). For 10: 0.4286^1.15 ≈ 0.377, times 0.381 ≈ 0.144, giving
        // 1/1.144 ≈ 0.874; for 20 it is about 0.563.
        return 1.0 / (1.0 + 0.45 / (1.0 + 0.6 * 0.3) * Math.pow(damage / 7.0 - 1.0, 1.15));
    }

    /** The durability an iron guard (threshold 7, toughness 0.7) costs for what it blocked of a hit, head on, from a mob. */
    static double ironWear(double blocked, double damage) {
        // Base wear is 2 × max(0.2, (blocked/7)^0.75), so even a tiny block costs 0.4 before the
        // divisors; the overload term grows only once damage passes 7. Toughness 0.7 eases both
        // through 1 + 0.75 × 0.7 and 1 + 0.2 × 0.7. For 8.74 blocked of 10 it comes to about 2.34.
        return 2.0 * Math.max(0.2, Math.pow(blocked / 7.0, 0.75))
                * (1.0 + 0.55 * Math.pow(Math.max(0.0, damage / 7.0 - 1.0), 1.2) / (1.0 + 0.75 * 0.7)) / (1.0 + 0.2 * 0.7);
    }

    /** The wear a stack took: its damage plus the fraction carried to the next hit. */
    static double wear(class_1799 stack) {
        // The carried fraction is kept in millionths under universal_block:fractional_durability,
        // so 500000 there adds 0.5 to the whole damage.
        return stack.method_7919() + stack.method_7948().method_10537("universal_block:fractional_durability") / 1e6;
    }

    @Test
    void perfectGuardTakesNoDamagePlaysThePerfectSoundsAndPushesAwayFromTheAttacker() {
        class_3222 player = GuardPlay.start("guard-perfect");
        GuardPlay.raise(player, new class_1799(class_1802.field_8371));
        // Twenty ticks let the draw fill, which the partial test skipped; the perfect block below
        // relies on it.
        Game.tick(20);
        assertTrue(player.method_6039(), "the raised guard is a blocking use");
        // 7 damage sits exactly on iron's threshold of 7, so this head-on, full-draw hit is the
        // perfect case.
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 1.0, 7.0);
        GuardPlay.hit(zombie, player);
        assertEquals(20.0F, player.method_6032());
        assertTrue(player.method_37908().playedSounds.stream().anyMatch(s -> s.sound() == class_3417.field_26982));
        assertTrue(player.method_37908().playedSounds.stream().anyMatch(s -> s.sound() == GuardSounds.IRON_SWORD_GOLD_SWORD_BLOCKING));
        // The zombie stands at positive z, so being pushed away from it means negative z motion.
        assertTrue(player.method_18798().field_1350 < -0.01, "pushed toward -Z: " + player.method_18798());

        // 35 degrees off, the direction falls short of full and the same hit is only partly blocked.
        zombie.method_5814(0.7, 0.0, 1.0);
        GuardPlay.hit(zombie, player);
        // atan(0.7) ≈ 34.99°, so angle ≈ 0.875 and the expected damage is 7 × 0.3 × 0.765 ≈ 1.61.
        double angle = Math.toDegrees(Math.atan(0.7)) / 40.0;
        assertEquals(7.0 * 0.3 * angle * angle, 20.0F - player.method_6032(), 1e-5);
    }

    @Test
    void absoluteGuardBlocksTheWholeHitWhileStaminaStillDrains() {
        class_3222 player = GuardPlay.start("guard-absolute");
        // The zombie stands half a block aside (about 26.6° off) and hits for 30, far past the
        // threshold, yet the unbreakable sword still takes the whole hit.
        class_1642 zombie = GuardPlay.zombie(player, 0.5, 1.0, 30.0);
        class_1799 sword = new class_1799(class_1802.field_8371);
        sword.method_7948().method_10556("Unbreakable", true);
        GuardPlay.raise(player, sword);
        GuardPlay.hit(zombie, player);
        assertEquals(20.0F, player.method_6032());
        // Stamina still pays 0.9 per point: 30 costs 27, leaving 63.
        assertEquals(90.0 - 27.0, GuardStateController.stamina(player), 1e-6);
        assertEquals(0, sword.method_7919());

        // Bedrock (hardness -1) guards through a direct config that alone would block a tenth.
        class_1799 bedrock = new class_1799(new class_1747(class_2246.field_9987, new class_1792.class_1793()));
        // The arguments follow the same order as the networking test's direct(): name, a flag,
        // uses 1, then percent 10 and zeros for fixed, penetration, interval and splash.
        GuardStackState.setDirectGuardConfig(bedrock, new DirectGuardConfig("Bedrock", true, 1, 10.0, 0.0, 0.0, 0.0, 0.0));
        // A false guard state goes out before raising the bedrock, just as the projectile test
        // does before raising its second sword.
        GuardPlay.sendGuardState(false, 2);
        GuardPlay.raise(player, bedrock);
        double stamina = GuardStateController.stamina(player);
        GuardPlay.hit(zombie, player);
        assertEquals(20.0F, player.method_6032());
        // Stamina drops by the same 27, and the single configured use is not spent: the stack
        // count stays 1.
        assertEquals(stamina - 27.0, GuardStateController.stamina(player), 1e-6);
        assertEquals(1, bedrock.method_7947());
    }

    @Test
    void aSwordThatBreaksWhileGuardingSendsItsBreakStatusAndABurstOfEndRodParticles() {
        class_3222 player = GuardPlay.start("guard-weapon-break");
        class_1799 sword = new class_1799(class_1802.field_8371);
        // Damage is set to one below the maximum, so the wear of any blocked 10-point hit, always
        // above 1 by ironWear, breaks the sword.
        sword.method_7974(sword.method_7936() - 1);
        GuardPlay.raise(player, sword);
        GuardPlay.hit(GuardPlay.zombie(player, 0.0, 1.0, 10.0), player);
        assertTrue(sword.method_7960());
        // After the break the player is no longer using an item, the break sound plays, and a
        // burst of 10 to 14 of the particle is spawned.
        assertFalse(player.method_6115());
        assertTrue(player.method_37908().playedSounds.stream().anyMatch(s -> s.sound() == class_3417.field_15075));
        assertTrue(player.method_37908().spawnedParticles.stream()
                .anyMatch(p -> p.particle() == class_2398.field_11207 && p.count() >= 10 && p.count() <= 14));
    }
}
