/*
 * Covers guard state held on the player through GuardPlayerState. A hit that costs more stamina
 * than is left breaks the guard and starts a recovery; guarding slows movement, and a pending
 * knockback multiplier applies once. Stamina, cooldown and the related fields survive a save and
 * reload, and respawning either copies them or resets some of them depending on its flag.
 * GuardEngineTest's iron helpers supply the figures for the broken block.
 */
package com.bravavia.universalblock.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardStateControllerTest {
    @AfterEach
    void stop() {
        TestGame.stop();
    }

    @Test
    void hitsThatExhaustStaminaBreakTheGuardAndTicksRecoverIt() {
        class_3222 player = GuardPlay.start("guard-break");
        class_1799 sword = new class_1799(class_1802.field_8371);
        GuardPlay.raise(player, sword);
        Game.tick(20);
        GuardPlayerState state = (GuardPlayerState) player;
        // Stamina is cut to 10 after the twenty-tick wait, so the hit below arrives at full draw
        // with too little left to pay for it.
        state.universalBlock$setStamina(10.0);
        // 20 at full draw with 10 stamina for a cost of 18: the share blocked shrinks to what stamina paid.
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 1.0, 20.0);
        GuardPlay.hit(zombie, player);
        // ironOverloadFactor(20) ≈ 0.563 would block about 11.25; scaled by the 10 of 18 that
        // stamina pays, that is about 6.25, so about 13.75 gets through.
        double blocked = 20.0 * GuardEngineTest.ironOverloadFactor(20.0) * (10.0 / 18.0);
        assertEquals(20.0 - blocked, 20.0 - player.method_6032(), 1e-6);
        assertEquals(GuardEngineTest.ironWear(blocked, 20.0), GuardEngineTest.wear(sword), 1e-6);
        // Running dry breaks the guard: the use ends, the stack loses its active mark, stamina
        // sits at 0, a cooldown starts, a release is required before raising again, and the break
        // count goes to 1.
        assertFalse(player.method_6115());
        assertFalse(GuardStackState.isGuardActive(sword));
        assertEquals(0.0, GuardStateController.stamina(player));
        assertTrue(GuardStateController.cooldownSeconds(player) > 0.0);
        assertTrue(state.universalBlock$isReleaseRequired());
        assertEquals(1, state.universalBlock$getGuardBreakSequence());

        zombie.method_31472();
        // Cooldown, recovery progress and the sync count are captured so the ten ticks can be
        // measured against them.
        double cooldown = GuardStateController.cooldownSeconds(player);
        double progress = GuardStateController.guardRecoveryProgress(player);
        long syncs = GuardPlay.sent(player, GuardNetworking.GUARD_SYNC);
        Game.tick(10);
        // Stamina regains 7.5 per 20 ticks even while the cooldown runs: 10 ticks give 3.75.
        assertEquals(10 * 7.5 / 20.0, GuardStateController.stamina(player), 1e-6);
        assertTrue(GuardStateController.cooldownSeconds(player) < cooldown);
        assertTrue(GuardStateController.guardRecoveryProgress(player) > progress);
        // Five syncs in ten ticks means one every second tick over this span.
        assertEquals(syncs + 5, GuardPlay.sent(player, GuardNetworking.GUARD_SYNC));
    }

    @Test
    void guardingSlowsThePlayerAndThePendingKnockbackMultiplierIsUsedOnce() {
        class_3222 player = GuardPlay.start("guard-move");
        float speed = player.method_6029();
        GuardPlay.raise(player, new class_1799(class_1802.field_8371));
        // Right after raising, movement speed drops to 0.4 of normal; at 50 stamina it drops
        // further, to 0.3.
        assertEquals(speed * 0.4F, player.method_6029(), 1e-6);
        ((GuardPlayerState) player).universalBlock$setStamina(50.0);
        assertEquals(speed * 0.3F, player.method_6029(), 1e-6);

        // The pending knockback set here scales the next push of 0.4 to 0.164, that is 0.41 of it;
        // the second push is the plain 0.4, so the pending value is used once and then dropped.
        GuardKnockbackState.set(player, 1.0, 0.3, 1.0, false);
        player.method_6005(0.4, 0.0, 1.0);
        assertEquals(0.4 * 0.41, player.method_18798().method_37267(), 1e-6);
        player.method_18800(0.0, 0.0, 0.0);
        player.method_6005(0.4, 0.0, 1.0);
        assertEquals(0.4, player.method_18798().method_37267(), 1e-6);
    }

    @Test
    void guardStateIsSavedWithThePlayerAndCopiedOnRespawn() {
        GuardPlayerState state = (GuardPlayerState) GuardPlay.start("guard-persist");
        Game.tick(1);
        state.universalBlock$setStamina(42.5);
        state.universalBlock$setCooldownLoad(1.5);
        state.universalBlock$setTriggerBaseCooldown(0.8);
        state.universalBlock$setGuardRecoveryProgress(0.25);
        state.universalBlock$setGuardRecoverySpeed(1.0);
        state.universalBlock$setRightClickBlocking(false);
        state.universalBlock$setGuardBreakSequence(3);
        // Stopping saves the world, and the player is read back from the same directory below.
        TestGame.stop();

        class_3222 player = TestGame.startWorld(Path.of("guard-persist"));
        GuardPlayerState loaded = (GuardPlayerState) player;
        assertEquals(42.5, loaded.universalBlock$getStamina());
        assertEquals(1.5, loaded.universalBlock$getCooldownLoad());
        // The initial load is never set above, yet it comes back equal to the saved load of 1.5.
        assertEquals(1.5, loaded.universalBlock$getCooldownInitialLoad());
        assertEquals(0.8, loaded.universalBlock$getTriggerBaseCooldown());
        assertEquals(0.25, loaded.universalBlock$getGuardRecoveryProgress());
        assertEquals(1.0, loaded.universalBlock$getGuardRecoverySpeed());
        assertFalse(loaded.universalBlock$isRightClickBlocking());
        // A release is required after loading even though none was set before saving.
        assertTrue(loaded.universalBlock$isReleaseRequired());

        // The sequence is set again just before respawning, so the copies below are checked
        // against a known 3.
        loaded.universalBlock$setGuardBreakSequence(3);
        // Respawning with true copies stamina and cooldown load, clears the release requirement
        // and keeps the break sequence.
        GuardPlayerState copied = (GuardPlayerState) TestGame.server().method_3760().respawn(player, true);
        assertEquals(42.5, copied.universalBlock$getStamina());
        assertEquals(1.5, copied.universalBlock$getCooldownLoad());
        assertFalse(copied.universalBlock$isReleaseRequired());
        assertEquals(3, copied.universalBlock$getGuardBreakSequence());

        // Respawning with false resets stamina to 90 and load to 0, while the right-click setting
        // and break sequence still carry over.
        GuardPlayerState reborn = (GuardPlayerState) TestGame.server().method_3760().respawn((class_3222) copied, false);
        assertEquals(90.0, reborn.universalBlock$getStamina());
        assertEquals(0.0, reborn.universalBlock$getCooldownLoad());
        assertFalse(reborn.universalBlock$isRightClickBlocking());
        assertEquals(3, reborn.universalBlock$getGuardBreakSequence());
    }
}
