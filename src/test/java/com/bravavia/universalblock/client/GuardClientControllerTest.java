/*
 * Drives the client's guard input through the real key and mouse handlers and checks both player
 * copies. It covers the guard key raising the guard at once on the client and a tick later on the
 * server, the drop of an unconfirmed start while the server stalls, guarding with right-click once
 * an attack swing is over, and a held guard key swallowing attack, mining and use while walking
 * keeps the guard's pace. syncSaysGuarding reads the guarding flag from the server's last
 * guard_sync buffer.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardClientControllerTest {
    private class_310 client;

    @AfterEach
    void stop() {
        // Releasing both buttons and the key, and clearing the hit target, keeps the next test
        // from starting with held input.
        GuardPlay.mouse(0, false);
        GuardPlay.mouse(1, false);
        GuardPlay.unbindGuardKey();
        client.field_1765 = null;
        TestGame.stop();
    }

    private class_3222 start(String world) {
        class_3222 player = GuardPlay.start(world);
        client = class_310.method_1551();
        return player;
    }

    /**
     * Using an item is not enough on its own, because eating also counts as using, so the guard
     * flag on the used stack is checked too.
     */
    private static boolean guarding(net.minecraft.class_1309 player) {
        return player.method_6115() && GuardStackState.isGuardActive(player.method_6030());
    }

    /** Whether the last guard_sync the server sent says it guards. */
    private static boolean syncSaysGuarding(class_3222 player) {
        var sync = class_3244.of(player).sentToClient().stream().filter(p -> p.channel().equals(GuardNetworking.GUARD_SYNC))
                .reduce((a, b) -> b).orElseThrow().buffer();
        // Six doubles and one boolean come before the guarding flag in the sync buffer, so they
        // are read and thrown away.
        for (int i = 0; i < 6; i++) {
            sync.readDouble();
        }
        sync.readBoolean();
        return sync.readBoolean();
    }

    @Test
    void theGuardKeyRaisesAndLowersTheGuardOnBothSidesAndAnUnconfirmedStartIsDropped() {
        class_3222 player = start("client-guard-key");
        class_746 local = client.field_1724;
        class_1799 sword = GuardPlay.hold(player, class_1802.field_8371);

        GuardPlay.guardKey(true);
        Game.tick(1);
        assertTrue(guarding(local) && local.method_6030() == sword, "the client raises it at once");
        // The server still isn't using an item, because the guard_state packet reaches it only on
        // the next tick.
        assertFalse(player.method_6115());
        Game.tick(1);
        assertTrue(guarding(player), "the server starts on the guard_state packet");
        assertTrue(syncSaysGuarding(player));
        // 45 ticks runs past the 40-tick wait for confirmation tested below, so the guard has to
        // stay up because the server confirmed it.
        Game.tick(45);
        assertTrue(guarding(local), "a confirmed guard outlasts the grace ticks and vanilla's release of the use key");

        GuardPlay.guardKey(false);
        Game.tick(1);
        assertFalse(local.method_6115());
        assertFalse(GuardStackState.isGuardActive(sword));
        Game.tick(1);
        assertFalse(player.method_6115());
        assertFalse(syncSaysGuarding(player));

        // The server stalls: the start waits 40 ticks for its confirmation, then is dropped without a release.
        GuardPlay.guardKey(true);
        // Only the client ticks here, so no sync can confirm the start: the guard still holds
        // after 40 ticks and is gone after the 41st.
        GuardPlay.tickClient(40);
        assertTrue(guarding(local));
        GuardPlay.tickClient(1);
        assertFalse(local.method_6115());
        assertFalse(GuardStackState.isGuardActive(sword));
        Game.tick(1);
        assertTrue(guarding(player), "only the start reached the server");
    }

    @Test
    void rightClickWithAPlainSwordGuardsOnceTheSwingIsOver() {
        class_3222 player = start("client-right-click");
        class_746 local = client.field_1724;
        class_1799 sword = GuardPlay.hold(player, class_1802.field_8371);
        // A block target in front of the player gives button 0 something to swing at.
        client.field_1765 = class_3965.method_17778(new class_243(0.0, 1.6, 3.0), class_2350.field_11043, new class_2338(0, 1, 3));

        GuardPlay.mouse(0, true);
        GuardPlay.mouse(0, false);
        GuardPlay.mouse(1, true);
        Game.tick(1);
        assertTrue(local.field_6252, "the attack swings");
        // Holding use must not start the guard while the swing flag or the swing progress lasts.
        while (local.field_6252 || local.method_6055(1.0F) > 0.0F) {
            assertFalse(local.method_6115());
            Game.tick(1);
        }
        // The client guards one tick after the swing ends, and the server follows one tick after
        // that.
        Game.tick(1);
        assertTrue(guarding(local) && local.method_6030() == sword);
        Game.tick(1);
        assertTrue(guarding(player));

        GuardPlay.mouse(1, false);
        // Two ticks let the client drop the guard and the release reach the server.
        Game.tick(2);
        assertFalse(local.method_6115());
        assertFalse(player.method_6115());
        assertFalse(GuardStackState.isGuardActive(sword));
    }

    @Test
    void whileTheGuardKeyHoldsAGuardAttackMiningAndUseDoNothingAndWalkingKeepsTheGuardPace() {
        class_3222 player = start("client-guard-input");
        class_746 local = client.field_1724;
        GuardPlay.hold(player, class_1802.field_8371);
        // A block target two blocks ahead gives the attack button something to mine.
        client.field_1765 = new class_3965(new class_243(0.0, 1.0, 2.0), class_2350.field_11043, new class_2338(0, 1, 2), false);
        GuardPlay.guardKey(true);
        Game.tick(2);

        GuardPlay.mouse(0, true);
        GuardPlay.mouse(1, true);
        local.movementForward = 1.0F;
        Game.tick(2);
        // z is sampled after two ticks of walking, and one tick's step is then compared: the guard
        // pace is 0.4 times the movement speed attribute, twice the 0.2 eating step below.
        double z = local.method_23321();
        Game.tick(1);
        assertFalse(local.field_6252, "no attack or mining swing");
        assertTrue(guarding(local) && guarding(player));
        double speed = local.method_26825(class_5134.field_23719);
        assertEquals(0.4 * speed, local.method_23321() - z, 1e-6, "the guard's pace at full stamina, not a fifth of it");

        // Without the guard key, the same block is mined with swings.
        GuardPlay.guardKey(false);
        GuardPlay.mouse(1, false);
        // The guard key is up while attack is still held, so the same block is mined with swings.
        Game.tick(2);
        assertTrue(local.field_6252);

        // Eating still slows the step to a fifth.
        GuardPlay.mouse(0, false);
        GuardPlay.hold(player, class_1802.field_8179);
        // With no hit target, holding use goes to the food in hand, and the client starts eating.
        client.field_1765 = null;
        GuardPlay.mouse(1, true);
        Game.tick(1);
        assertTrue(local.method_6115());
        z = local.method_23321();
        Game.tick(1);
        assertEquals(0.2 * speed, local.method_23321() - z, 1e-6, "a fifth");
    }
}
