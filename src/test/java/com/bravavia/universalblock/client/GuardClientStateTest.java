/*
 * Checks that the client mirrors the guard state the server sends. The values in the last
 * guard_sync buffer must equal the local player's getters, and a guarded hit must make the sword
 * bounce. A hit that breaks the guard must count on the server at once and play its sound on the
 * client two ticks later, exactly once.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1642;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3417;
import net.minecraft.class_5134;
import net.minecraft.class_638;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardClientStateTest {
    @AfterEach
    void stop() {
        GuardPlay.unbindGuardKey();
        TestGame.stop();
    }

    @Test
    void guardSyncMirrorsTheServerAndBreaksAndImpactsPlayOnTheClient() {
        class_3222 player = GuardPlay.start("client-guard-mirror");
        // 200 health is above the 150 damage of the last hit.
        player.setAttributeBase(class_5134.field_23716, 200.0);
        player.method_6033(200.0F);
        GuardPlay.hold(player, class_1802.field_8371);
        GuardPlay.guardKey(true);
        // Two ticks let the guard_state packet reach the server, so the zombie's hits land on a
        // raised guard.
        Game.tick(2);
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 1.0, 10.0);

        GuardPlay.hit(zombie, player);
        Game.tick(2);
        GuardPlayerState local = (GuardPlayerState) class_310.method_1551().field_1724;
        class_2540 sync = class_3244.of(player).sentToClient().stream().filter(p -> p.channel().equals(GuardNetworking.GUARD_SYNC))
                .reduce((a, b) -> b).orElseThrow().buffer();
        double stamina = sync.readDouble();
        // Below 90 means the hit cost stamina; 90 is the full value that the HUD test also divides
        // by.
        assertTrue(stamina < 90.0, "the hit cost stamina: " + stamina);
        assertEquals(stamina, local.universalBlock$getStamina());
        assertEquals(sync.readDouble(), local.universalBlock$getCooldownLoad());
        assertEquals(sync.readDouble(), local.universalBlock$getCooldownInitialLoad());
        // The fourth double is read only to reach the two recovery values after it.
        sync.readDouble();
        assertEquals(sync.readDouble(), local.universalBlock$getGuardRecoveryProgress());
        assertEquals(sync.readDouble(), local.universalBlock$getGuardRecoverySpeed());

        // guard_impact: the bounce starts on the client tick after the hit, at half a pixel for 10 damage.
        GuardPlay.hit(zombie, player);
        Game.tick(1);
        // A 10-damage hit gives a 0.5-pixel offset one client tick later, and three more ticks
        // bring it back to 0.
        assertEquals(0.5F, GuardAnimationState.swordImpactOffsetPixels(class_1268.field_5808, 1.0F));
        Game.tick(3);
        assertEquals(0.0F, GuardAnimationState.swordImpactOffsetPixels(class_1268.field_5808, 1.0F));

        class_638 world = class_310.method_1551().field_1687;
        zombie.setAttributeBase(class_5134.field_23721, 150.0);
        GuardPlay.hit(zombie, player);
        // The server counts the break at once, while the client has not yet played any break
        // sound.
        assertEquals(1, ((GuardPlayerState) player).universalBlock$getGuardBreakSequence());
        assertTrue(world.playedSounds.stream().noneMatch(s -> s.sound() == class_3417.field_15239));
        Game.tick(2);
        // After two ticks the client has played the break sound once, not once per tick.
        assertEquals(1, world.playedSounds.stream().filter(s -> s.sound() == class_3417.field_15239).count());
    }
}
