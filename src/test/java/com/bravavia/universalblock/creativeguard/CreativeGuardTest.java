/*
 * Tests the creative guard across the client and server halves of one test game. Pressing the
 * guard key makes the client predict the guard at once, the server confirms it a tick later and
 * sends a SYNC packet, and several changes of player state make the server end it. Other tests
 * check what an active guard blocks: harm, effects and wear, removal, entity selectors and
 * inventory clearing. One checks that creative players cannot raise the normal guard, and one
 * checks the drawn poses. guarding() and lastSync() are shared setup and packet readers. stop()
 * runs after each test and resets the key, a client option and the game.
 */
package com.bravavia.universalblock.creativeguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.creativeguard.client.render.CreativeGuardFirstPersonRenderer;
import com.bravavia.universalblock.creativeguard.core.CreativeGuardController;
import com.bravavia.universalblock.creativeguard.network.CreativeGuardNetworking;
import com.bravavia.universalblock.guard.GuardStateController;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1306;
import net.minecraft.class_1642;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_418;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.class_572;
import net.minecraft.class_759;
import net.minecraft.class_746;
import net.minecraft.class_8111;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CreativeGuardTest {
    @AfterEach
    void stop() {
        // The guard key is unbound after each test so a press held in one test cannot leak into
        // the next.
        GuardPlay.unbindGuardKey();
        // The pose test changes this client option at its end, so it is put back to
        // class_5498.field_26664 before the next test.
        class_310.method_1551().field_1690.method_31043(class_5498.field_26664);
        TestGame.stop();
    }

    /** A creative player in a fresh world who holds the guard key until the server confirms the guard. */
    private static class_3222 guarding(String world) {
        // Two ticks are enough because the first tick lets the client predict and send the
        // request, and the second lets the server confirm it.
        class_3222 player = GuardPlay.start(world);
        GuardPlay.gameMode(player, class_1934.field_9220);
        GuardPlay.guardKey(true);
        Game.tick(2);
        return player;
    }

    private static class_2540 lastSync(class_3222 player) {
        // Packets come in send order. reduce keeps the last SYNC packet, and orElseThrow fails the
        // test if none was sent.
        List<class_3244.Packet> sent = class_3244.of(player).sentToClient();
        return sent.stream().filter(p -> p.channel().equals(CreativeGuardNetworking.SYNC)).reduce((a, b) -> b)
                .orElseThrow().buffer();
    }

    @Test
    void theGuardKeyTogglesTheCreativeGuardAndTheServerEndsItWhenItMayNotLast() {
        class_3222 player = GuardPlay.start("cg-toggle");
        GuardPlay.gameMode(player, class_1934.field_9220);
        class_746 local = class_310.method_1551().field_1724;
        GuardPlay.guardKey(true);
        Game.tick(1);
        // After one tick only the client has the guard, as a prediction; the server has not yet
        // handled the request.
        assertTrue(CreativeGuardController.isActive(local), "predicted");
        assertFalse(CreativeGuardController.isActive(player));
        Game.tick(1);
        assertTrue(CreativeGuardController.isActive(player));
        // The payload is read in the order the writer put it: the active flag, then the hand
        // (class_1268.field_5808), then an int that must be positive to acknowledge the client's
        // start request.
        class_2540 sync = lastSync(player);
        assertTrue(sync.readBoolean());
        assertEquals(class_1268.field_5808, sync.method_10818(class_1268.class));
        assertTrue(sync.method_10816() > 0, "acknowledges the start request");
        assertTrue(CreativeGuardController.isActive(local));

        GuardPlay.guardKey(false);
        // Releasing the key ends the guard on the server and, through its SYNC, on the client
        // within two ticks.
        Game.tick(2);
        assertFalse(CreativeGuardController.isActive(player));
        assertFalse(CreativeGuardController.isActive(local));

        // Each consumer makes a change the server must end the guard for: switching to either of
        // two other game modes, sleeping, or putting an item in hand class_1268.field_5810 and
        // starting to use it.
        List<Consumer<class_3222>> ends = List.of(
                p -> p.method_7336(class_1934.field_9215),
                p -> p.method_7336(class_1934.field_9219),
                p -> p.setSleeping(true),
                p -> {
                    p.method_6122(class_1268.field_5810, new class_1799(class_1802.field_8255));
                    p.method_6019(class_1268.field_5810);
                });
        for (Consumer<class_3222> end : ends) {
            GuardPlay.guardKey(true);
            Game.tick(2);
            assertTrue(CreativeGuardController.isActive(player));
            end.accept(player);
            Game.tick(2);
            assertFalse(CreativeGuardController.isActive(player));
            // Ending the guard must also send a SYNC with the flag false, and that SYNC clears the
            // client's flag.
            assertFalse(lastSync(player).readBoolean());
            assertFalse(CreativeGuardController.isFlagged(local));
            // These steps undo each change (key up, creative mode back, awake, item use stopped)
            // so the next case starts from the same guarding state.
            GuardPlay.guardKey(false);
            player.method_7336(class_1934.field_9220);
            player.setSleeping(false);
            player.method_6021();
            Game.tick(1);
        }

        GuardPlay.guardKey(true);
        Game.tick(2);
        // The item goes into both the client and server copies of the player, so the use the
        // client starts with the right click is valid on both sides.
        local.method_6122(class_1268.field_5810, new class_1799(class_1802.field_8255));
        player.method_6122(class_1268.field_5810, new class_1799(class_1802.field_8255));
        GuardPlay.mouse(1, true);
        GuardPlay.tickClient(1);
        GuardPlay.mouse(1, false);
        assertTrue(local.method_6115());
        assertFalse(CreativeGuardController.isFlagged(local), "using an item with a right click ends it at once");
        Game.tick(1);
        assertFalse(CreativeGuardController.isActive(player));
    }

    @Test
    void anUnconfirmedStartIsDroppedAfterFortyClientTicks() {
        GuardPlay.gameMode(GuardPlay.start("cg-unconfirmed"), class_1934.field_9220);
        class_746 local = class_310.method_1551().field_1724;
        GuardPlay.guardKey(true);
        // Only the client ticks here, so no confirmation can arrive: the prediction survives 40
        // client ticks and is dropped on the 41st.
        GuardPlay.tickClient(40);
        assertTrue(CreativeGuardController.isActive(local));
        GuardPlay.tickClient(1);
        assertFalse(CreativeGuardController.isActive(local));
    }

    @Test
    void anActiveGuardTakesNoHarmAndConfirmsThePlayerAlive() {
        class_3222 player = guarding("cg-harm");
        class_746 local = class_310.method_1551().field_1724;
        float health = player.method_6032();
        class_1282 voidDamage = player.method_48923().create(class_8111.field_42349, null, null);
        // Opens a class_418 screen that the guard must close; the last assertion of this test
        // checks that it is gone.
        class_310.method_1551().method_1507(new class_418(null, false));

        // Even 1000 damage from voidDamage is refused, and the call with 1.0F that follows still
        // leaves health unchanged.
        assertFalse(player.method_5643(voidDamage, 1000.0F));
        player.method_6033(1.0F);
        assertEquals(health, player.method_6032());
        assertEquals(1, sounds(player), "one feedback sound in a tick");
        Game.tick(1);
        assertFalse(player.method_5643(voidDamage, 1000.0F));
        // Within 10 ticks a hit of equal size plays no new sound, but the 2000 hit on the next
        // line is stronger and plays again, which brings the count to 2.
        assertEquals(1, sounds(player), "an equal hit within 10 ticks is throttled");
        assertFalse(player.method_5643(voidDamage, 2000.0F));
        assertEquals(2, sounds(player), "a stronger hit plays again");
        // Client-side copies of the damage calls must leave both counters at 0.
        local.method_48922(voidDamage);
        local.method_5879(0.0F);
        assertEquals(0, local.field_6235);
        assertEquals(0, local.field_6008);

        // One effect is refused and another is accepted. A third is written straight into the
        // effect map, which bypasses both checks.
        assertFalse(player.method_6092(new class_1293(class_1294.field_5899, 200, 0)));
        assertTrue(player.method_6092(new class_1293(class_1294.field_5924, 200, 0)));
        player.method_6088().put(class_1294.field_5920, new class_1293(class_1294.field_5920, 200, 0));
        class_1799 sword = new class_1799(class_1802.field_8371);
        // 10 points of wear on a sword are refused while guarding, so its damage stays 0.
        assertFalse(sword.method_7970(10, player.method_37908().field_9229, player));
        assertEquals(0, sword.method_7919());
        // After 30 ticks, less than the 200-tick duration of each effect, only the accepted effect
        // remains. The one written straight into the map was therefore removed by the guard and
        // did not run out.
        Game.tick(30);
        assertTrue(player.method_5805());
        assertFalse(player.method_31481());
        assertEquals(health, player.method_6032());
        assertEquals(List.of(class_1294.field_5924), List.copyOf(player.method_6088().keySet()));
        // The server has sent at least one ALIVE_CONFIRM packet to the client.
        assertTrue(GuardPlay.sent(player, CreativeGuardNetworking.ALIVE_CONFIRM) > 0);
        assertNull(class_310.method_1551().field_1755, "the death screen is closed");
    }

    private static long sounds(class_3222 player) {
        // Counts only plays of the class_3417.field_15150 sound, which the guard uses as feedback.
        return player.method_37908().playedSounds.stream().filter(s -> s.sound() == class_3417.field_15150).count();
    }

    @Test
    void anActiveGuardIsNotRemovedTargetedSelectedOrCleared() {
        class_3222 player = guarding("cg-removal");
        class_1642 zombie = GuardPlay.zombie(player, 0.0, 3.0, 2.0);
        class_1661 inventory = player.method_31548();
        inventory.method_5447(3, new class_1799(class_1802.field_8371));

        // Three different removal-style calls are made; after a tick the player is still counted
        // as present in the world.
        player.method_5768();
        player.method_31472();
        player.method_5650(class_1297.class_5529.field_26998);
        Game.tick(1);
        assertFalse(player.method_31481());
        assertTrue(player.method_37908().entities().contains(player));
        assertFalse(player.method_5732() || player.method_5863() || player.method_49108());

        class_2168 source = new class_2168(player.method_51469());
        // Selectors built with a filter that accepts every entity still skip the guarding player:
        // the all-players and nearest-player forms return nothing, and the entity form returns
        // only the zombie.
        assertEquals(List.of(), new class_2300(Integer.MAX_VALUE, false, e -> true).method_9813(source), "@a");
        assertEquals(List.of(zombie), new class_2300(Integer.MAX_VALUE, true, e -> true).method_9816(source), "@e");
        assertEquals(List.of(), new class_2300(1, false, e -> true).method_9816(source), "@p");

        // Clearing with a filter that matches every stack removes nothing, and the sword stays in
        // slot 3.
        assertEquals(0, inventory.method_29280(stack -> true, -1, player.field_7498.method_29281()));
        assertEquals(class_1802.field_8371, inventory.method_5438(3).method_7909());
    }

    @Test
    void creativePlayersCannotStartTheNormalGuardButSurvivalPlayersCan() {
        class_3222 player = GuardPlay.start("cg-gate");
        GuardPlay.gameMode(player, class_1934.field_9220);
        // In creative mode canStartGuard is false, and raising a sword does not start using it.
        // After the switch to class_1934.field_9215 both checks flip.
        assertFalse(GuardStateController.canStartGuard(player));
        GuardPlay.raise(player, new class_1799(class_1802.field_8371));
        assertFalse(player.method_6115());

        GuardPlay.gameMode(player, class_1934.field_9215);
        assertTrue(GuardStateController.canStartGuard(player));
        GuardPlay.raise(player, new class_1799(class_1802.field_8371));
        assertTrue(player.method_6115());
    }

    @Test
    void theGuardPoseIsDrawnInFirstAndThirdPersonAndTheBodyTurnsToTheView() {
        class_3222 player = GuardPlay.start("cg-poses");
        GuardPlay.gameMode(player, class_1934.field_9220);
        class_310 client = class_310.method_1551();
        class_746 local = client.field_1724;
        class_1799 sword = new class_1799(class_1802.field_8371);
        local.method_6122(class_1268.field_5808, sword);
        local.method_36456(90.0F);
        Game.tick(1);
        // The pose of the first drawn item is recorded before guarding, as the plain pose to
        // compare against.
        Matrix4f vanilla = client.method_1480().drawn.get(0).pose();

        GuardPlay.guardKey(true);
        Game.tick(2);
        // The body closes a fraction e^-0.2 of the gap each tick, so after 2 ticks it is at 90 ×
        // (1 − e^-0.4) ≈ 29.67.
        assertEquals(90.0F * (1.0F - (float) Math.exp(-0.4)), local.field_6283, 1e-4, "the body turns");
        Game.tick(8);
        // Ten ticks in, the value equals 90 exactly, with no tolerance, so the approach must
        // finish on the view rather than keep shrinking the gap.
        assertEquals(90.0F, local.field_6283, "and settles on the view");
        Matrix4f guard = client.method_1480().drawn.get(0).pose();
        // Calling the first-person renderer directly must draw the same matrix the frame drew
        // while guarding, within 1e-5, and that matrix must differ from the plain one by more than
        // 1e-3.
        CreativeGuardFirstPersonRenderer.renderHeldItem(new class_759(client.method_1480()), local, sword,
                class_1306.field_6183, 1.0F, 0.0F, 0.0F, 1.0F, false, new class_4587(), null, 0xF000F0);
        assertTrue(guard.equals(client.method_1480().drawn.get(1).pose(), 1e-5F));
        assertFalse(guard.equals(vanilla, 1e-3F));

        // After switching the client option and letting 5 ticks pass, the player model shows the
        // guard pose.
        client.field_1690.method_31043(class_5498.field_26665);
        Game.tick(5);
        class_572<?> model = (class_572<?>) client.method_1561().method_3953(local).method_4038();
        // -0.62831855 is −π/5, a raise of 36 degrees on one arm, while the other arm stays at 0.
        assertEquals(-0.62831855F, model.field_3401.field_3654, 1e-5, "the right arm is raised by the guard");
        assertEquals(0.0F, model.field_27433.field_3654, 1e-5);
    }
}
