/*
 * Drives a running game client with the guard key pressed and checks where held items are drawn.
 * In first person, a sword or trident at full guard must match a fixed pose built from
 * translations and rotations, and the walk bob must be zero at full guard and come back gradually
 * after release. In third person, the test checks the arm model's rotation, a second sword drawing
 * made through LegacySwordBlockingRenderer, and how field_6283 eases toward the head angle. The
 * helpers render a frame and then read the drawn-item list from method_1480, so every pose check
 * reads the draws of the last frame or tick. After each test the guard key is unbound and the
 * perspective option is set back to field_26664.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;

import launcher.Game;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5498;
import net.minecraft.class_572;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_918;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardPoseTest {
    @AfterEach
    void stop() {
        GuardPlay.unbindGuardKey();
        // The third-person test switches the option to field_26665, so it is set back here before
        // the game stops.
        class_310.method_1551().field_1690.method_31043(class_5498.field_26664);
        TestGame.stop();
    }

    /**
     * Index 0 of this list is the item the pose and bob checks compare against.
     */
    private static List<class_918.Drawn> drawn() {
        return class_310.method_1551().method_1480().drawn;
    }

    private static void frame() {
        // Forces a render at once, so the fields a test has just written show up in drawn()
        // without waiting for a tick.
        class_310.method_1551().field_1773.method_3192(1.0F, System.nanoTime(), true);
    }

    /** The pose a stack is drawn at when held at the given pose: its model's display transform, centred. */
    private static Matrix4f drawnAt(class_4587 pose, class_1799 stack, class_811 mode) {
        // Builds the expected matrix through the same model lookup and display transform as the
        // renderer, so the assertion tests only the guard pose passed in.
        class_310.method_1551().method_1480().method_4019(stack, null, null, 0).method_4709().method_3503(mode).method_23075(false, pose);
        // The -0.5 shift is applied after the display transform. Applied earlier, it would be
        // rotated along with the model and the matrices would differ.
        pose.method_46416(-0.5F, -0.5F, -0.5F);
        return pose.method_23760().method_23761();
    }

    private static void assertPose(Matrix4f expected, Matrix4f actual) {
        // Compares element by element within 1e-5, because the expected and drawn matrices come
        // from different sequences of float operations.
        assertTrue(expected.equals(actual, 1e-5F), "expected\n" + expected + "was\n" + actual);
    }

    /** How far the walk's hand bob moves the first drawn item: a frame standing against one mid-stride. */
    private static float bob(class_746 local) {
        // Two samples keep field_5973 and field_6039 at 0.5 and set field_7505 and field_7483 to
        // 0, then to 0.1. The bob is how far the first drawn item's translation moves between the
        // two samples, so 0 means no bob.
        Vector3f[] at = new Vector3f[2];
        for (int i = 0; i < 2; i++) {
            local.field_5973 = local.field_6039 = 0.5F;
            local.field_7505 = local.field_7483 = i * 0.1F;
            frame();
            at[i] = drawn().get(0).pose().getTranslation(new Vector3f());
        }
        return at[0].distance(at[1]);
    }

    @Test
    void aGuardingSwordOrTridentIsDrawnInTheLegacyFirstPersonPoseAndTheHandBobFadesOut() {
        class_3222 player = GuardPlay.start("client-first-person");
        class_746 local = class_310.method_1551().field_1724;
        class_1799 sword = GuardPlay.hold(player, class_1802.field_8371);
        GuardPlay.guardKey(true);
        // The full-guard pose is checked six ticks after the key goes down.
        Game.tick(6);
        // Sword guard pose: a translation, then -18° about field_40716, 82° about field_40718 and
        // 112° about field_40716 again. Each rotation acts in the frame left by the one before, so
        // the order matters.
        class_4587 guard = new class_4587();
        guard.method_46416(0.41F, -0.36F, -0.57F);
        guard.method_22907(class_7833.field_40716.rotationDegrees(-18.0F));
        guard.method_22907(class_7833.field_40718.rotationDegrees(82.0F));
        guard.method_22907(class_7833.field_40716.rotationDegrees(112.0F));
        assertEquals(1, drawn().size());
        assertPose(drawnAt(guard, sword, class_811.field_4322), drawn().get(0).pose());
        assertEquals(0.0F, bob(local), "no bob at full guard");

        // After release, the bob one tick later must be above zero but below a third of the bob
        // five ticks after release, so the bob returns gradually rather than all at once.
        GuardPlay.guardKey(false);
        Game.tick(1);
        float lowering = bob(local);
        Game.tick(4);
        float full = bob(local);
        assertTrue(lowering > 0.0F && lowering < full / 3.0F, lowering + " of " + full);

        class_1799 trident = GuardPlay.hold(player, class_1802.field_8547);
        GuardPlay.guardKey(true);
        Game.tick(6);
        guard = new class_4587();
        // Each axis is written as a base plus an offset: 0.56-0.42375 = 0.13625, -0.52+0.47 =
        // -0.05, -0.72+0.02 = -0.70.
        guard.method_46416(0.56F - 0.42375F, -0.52F + 0.47F, -0.72F + 0.02F);
        guard.method_22907(class_7833.field_40716.rotationDegrees(30.0F));
        // The middle rotation of the trident pose is about field_40714, where the sword pose used
        // field_40718.
        guard.method_22907(class_7833.field_40714.rotationDegrees(-62.0F));
        guard.method_22907(class_7833.field_40716.rotationDegrees(58.0F));
        assertPose(drawnAt(guard, trident, class_811.field_4322), drawn().get(0).pose());
    }

    @Test
    void inThirdPersonTheGuardingArmDropsTheLayerDrawsTheBlockingSwordAndTheBodyEasesToTheHead() throws InterruptedException {
        class_3222 player = GuardPlay.start("client-third-person");
        class_310 client = class_310.method_1551();
        class_746 local = client.field_1724;
        // Third person for this test only; the @AfterEach step switches the option back.
        client.field_1690.method_31043(class_5498.field_26665);
        class_1799 sword = GuardPlay.hold(player, class_1802.field_8371);
        // Both head fields get 60, the target the body angle field_6283 is later expected to ease
        // to.
        local.field_6241 = local.field_6259 = 60.0F;
        GuardPlay.guardKey(true);
        Game.tick(6);

        // The model is taken from the renderer for the local player, after the six ticks have
        // posed it.
        class_572<?> model = (class_572<?>) client.method_1561().method_3953(local).method_4038();
        // -0.62831855 is -π/5, about -36°. The guarding arm must hold this x rotation, and the
        // other arm, field_27433, must be at 0 while standing still.
        assertEquals(-0.62831855F, model.field_3401.field_3654, 1e-6F, "the right arm drops into the block pose");
        assertEquals(0.0F, model.field_27433.field_3654, 1e-6F);

        // The layer's pose: at the player, turned to its body, flipped and lowered as the renderer does.
        class_4587 layer = new class_4587();
        layer.method_22907(class_7833.field_40716.rotationDegrees(180.0F - local.field_6283));
        layer.method_22905(-1.0F, -1.0F, 1.0F);
        layer.method_46416(0.0F, -1.501F, 0.0F);
        // After this call the list holds two draws. The next assertion requires the second to
        // equal the first, so the layer must reproduce the pose the frame used.
        LegacySwordBlockingRenderer.renderThirdPerson(new class_759(client.method_1480()), model, local, sword,
                class_811.field_4320, class_1306.field_6183, 1.0F, layer, new class_4597() { }, 0);
        assertEquals(2, drawn().size());
        assertPose(drawn().get(1).pose(), drawn().get(0).pose());

        // Each frame of at least 50 ms closes 1 - e^-0.4 of the gap, until the body snaps to the head and stays.
        for (int frames = 0; local.field_6283 != 60.0F && frames < 20; frames++) {
            float body = local.field_6283;
            // Sleeping 60 ms keeps each frame over the 50 ms the comment above relies on, so each
            // frame is expected to close the same fraction of the gap.
            Thread.sleep(60);
            frame();
            float eased = body + (60.0F - body) * (1.0F - (float) Math.exp(-0.4));
            assertEquals(60.0F - eased <= 3.0F ? 60.0F : eased, local.field_6283, 1e-3F);
        }
        assertEquals(60.0F, local.field_6283);
        // Once the body has snapped to the head, a new head angle of 90 must be matched in a
        // single frame, with no easing.
        local.field_6241 = local.field_6259 = 90.0F;
        frame();
        assertEquals(90.0F, local.field_6283, "linked");

        // Walking, the guarding arm keeps its pose at any phase while the other arm swings.
        for (float limb : new float[] {0.5F, 2.0F}) {
            // Each phase sets field_5973 to the value and field_6039 to 0.25 below it. The
            // guarding arm must still read -π/5 while the other arm's rotation is larger than 0.1
            // in magnitude.
            local.field_6039 = limb - 0.25F;
            local.field_5973 = limb;
            frame();
            assertEquals(-0.62831855F, model.field_3401.field_3654, 1e-6F, "phase " + limb);
            assertTrue(Math.abs(model.field_27433.field_3654) > 0.1F);
        }
    }
}
