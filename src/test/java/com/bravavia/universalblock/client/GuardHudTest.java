/*
 * Renders the client's frame and reads its pixels to check the guard HUD. The stamina bar in the
 * lower left must be white when full and red when fatigued, and the crosshair's attack indicator
 * must show the guard cooldown. The bar must be absent without a guard item, in mode field_9220,
 * and with field_1842 set.
 */
package com.bravavia.universalblock.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.api.GuardPlayerState;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GuardHudTest {
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int RED = 0xFFFF0000;

    @AfterEach
    void stop() {
        // The test's last step sets field_1842; clearing it lets later frames draw as other tests
        // expect.
        class_310.method_1551().field_1690.field_1842 = false;
        TestGame.stop();
    }

    private static BufferedImage frame() {
        return class_310.method_1551().field_1773.frame().image();
    }

    /** The stamina bar: a black frame 58x5 at 8 px from the left and 7 px above the bottom, filled from the left. */
    private static void assertBar(int filled, int color) {
        BufferedImage image = frame();
        // The bar's top row is 12 px above the bottom, because the 5-px bar ends 7 px above it;
        // its right edge is x = 65, that is 8 + 58 - 1.
        int top = image.getHeight() - 12;
        assertEquals(BLACK, image.getRGB(8, top));
        assertEquals(BLACK, image.getRGB(65, top + 4));
        // Column 8 is the frame and 56 inner pixels follow it, so the fill ends at 8 + filled;
        // when full, pixel 64 is white and 65 is the black frame.
        assertEquals(color, image.getRGB(8 + filled, top + 2), "last filled pixel");
        assertEquals(BLACK, image.getRGB(9 + filled, top + 2), "first empty pixel");
    }

    @Test
    void theStaminaBarAndTheSharedCooldownAreDrawnWhileAGuardItemIsHeld() {
        class_3222 player = GuardPlay.start("client-hud");
        class_746 local = class_310.method_1551().field_1724;
        GuardPlay.hold(player, class_1802.field_8371);
        Game.tick(10);
        // Ten ticks give the client a sync, and full stamina fills all 56 inner pixels.
        assertBar(56, WHITE);

        GuardPlayerState server = (GuardPlayerState) player;
        server.universalBlock$setStamina(30.0);
        server.universalBlock$setCooldownLoad(1.5);
        server.universalBlock$setCooldownInitialLoad(2.0);
        // Values set on the server reach the client with the next sync; stamina may recover along
        // the way, so the bar is computed from the client's value, e.g. 35 of 90 gives 56 × 35 /
        // 90 ≈ 21.8, drawn as 22 pixels.
        Game.tick(2);
        double stamina = ((GuardPlayerState) local).universalBlock$getStamina();
        assertTrue(stamina <= 40.0, "fatigued: " + stamina);
        assertBar((int) Math.round(56 * stamina / 90.0), RED);

        // The crosshair's attack indicator shows the guard cooldown, which is further from ready than the attack.
        float shown = GuardClientState.sharedCooldownProgress(0.0F);
        // The indicator starts 8 px left of center and 10 px below it, with shown × 17 pixels
        // white and the next one grey.
        assertTrue(shown < 0.5F && shown < local.method_7261(0.0F), "shown " + shown);
        int right = frame().getWidth() / 2 - 8 + (int) (shown * 17.0F);
        int below = frame().getHeight() / 2 + 10;
        assertEquals(WHITE, frame().getRGB(right - 1, below));
        assertEquals(0xFF404040, frame().getRGB(right, below));

        // Only the client's hand is emptied, and the bar disappears.
        local.method_6122(class_1268.field_5808, class_1799.field_8037);
        Game.tick(1);
        assertEquals(0, frame().getRGB(8, frame().getHeight() - 12), "no bar without a guard item");
        GuardPlay.hold(player, class_1802.field_8371);
        // The game mode is switched on the server, and the client learns it on the tick that
        // gameMode runs.
        GuardPlay.gameMode(player, class_1934.field_9220);
        assertEquals(0, frame().getRGB(8, frame().getHeight() - 12), "none in creative");
        GuardPlay.gameMode(player, class_1934.field_9215);
        class_310.method_1551().field_1690.field_1842 = true;
        Game.tick(1);
        assertEquals(0, frame().getRGB(8, frame().getHeight() - 12), "none with the HUD hidden");
    }
}
