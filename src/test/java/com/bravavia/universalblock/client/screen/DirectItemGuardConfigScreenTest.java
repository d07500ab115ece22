/*
 * Opens the direct item config for a held stick, which has no material page. It checks that values
 * saved by an operator reach the server player's stack, that each invalid box stops the save with
 * a message and focus while leaving the stack without a config, and that a focused text box takes
 * keys and characters before the key mappings while Escape still closes the screen. openWithStick
 * makes an operator player, holds the stick, presses K and fails unless this screen opens.
 */
package com.bravavia.universalblock.client.screen;

import static com.bravavia.universalblock.client.screen.ScreenPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.guard.DirectGuardConfig;
import com.bravavia.universalblock.guard.GuardStackState;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The direct item config of an item without a material page, and its text boxes' hold on the keys. */
class DirectItemGuardConfigScreenTest {
    @AfterEach
    void stop() {
        ScreenPlay.stop();
    }

    private static class_3222 openWithStick(String world) {
        class_3222 player = start(world, true);
        hold(player, new class_1799(class_1802.field_8600));
        press(KEY_K);
        assertInstanceOf(DirectItemGuardConfigScreen.class, screen());
        return player;
    }

    @Test
    void typedValuesSavedByAnOperatorReachTheServersStack() {
        class_3222 player = openWithStick("world-direct");
        // fill appends to the name already in the box, giving "Stick of Doom".
        fill("Item name", " of Doom");
        fill("Maximum guards", "5");
        fill("Blocked damage (%)", "40");
        fill("Blocked damage (fixed)", "2");
        // The toggle starts at Disabled; one click must lead to an enabled config.
        click("Guard: Disabled");
        save("direct-item-config");
        click("Save");

        // A successful save closes the screen.
        assertNull(screen());
        DirectGuardConfig config = GuardStackState.directGuardConfig(player.method_6047()).orElseThrow();
        assertTrue(config.enabled());
        assertEquals(5, config.maximumUses());
        assertEquals(40.0, config.blockedPercent());
        assertEquals(2.0, config.fixedBlockedDamage());
        // The cooldown was never typed, so 0.8 is what the box held when the screen opened.
        assertEquals(0.8, config.guardIntervalSeconds());
        assertEquals("Stick of Doom", player.method_6047().method_7964().getString());
    }

    @Test
    void eachInvalidFieldShowsItsMessageFocusesItsBoxAndSendsNothing() {
        class_3222 player = openWithStick("world-direct-errors");
        // Each row: the box filled, what it then holds, the message shown on save (and the box
        // then filled and focused, if another).
        String[][] steps = {
            {"Maximum guards", "0", "Maximum guards must be a whole number of at least 1"},
            {"Maximum guards", "3", "Blocked percentage cannot be over 100", "Blocked damage (%)", "101"},
            {"Blocked damage (%)", ".", "Blocked percentage must be a number of 0 or more"},
            {"Blocked damage (%)", "", "Blocked damage allows at most 6 decimal places", "Blocked damage (fixed)", "1.1234567"},
            {"Blocked damage (fixed)", "1", "Guard cooldown must be a number of 0 or more", "Guard cooldown (seconds)", ""},
            {"Item name", "", "Enter an item name"},
        };
        // Each row clears its box and retypes it, then clears and fills a second box when one is
        // given. Focus must land on the second box if there is one, else on the first. Rows share
        // one screen, so "3" repairs the maximum that the "0" row broke.
        for (String[] step : steps) {
            fill(step[0], "");
            retype(step[1]);
            if (step.length > 3) {
                fill(step[3], "");
                retype(step[4]);
            }
            click("Save");
            assertTrue(shows(step[2]), shown().toString());
            assertEquals(step[step.length > 3 ? 3 : 0], focused().method_25369().getString());
            assertInstanceOf(DirectItemGuardConfigScreen.class, screen());
            // No rejected save may give the stack a direct config.
            assertTrue(GuardStackState.directGuardConfig(player.method_6047()).isEmpty());
        }
    }

    @Test
    void focusedBoxTakesKeysAndCharactersBeforeTheKeyMappingsAndEscapeStillCloses() {
        openWithStick("world-text-priority");
        fill("Item name", "");
        // K is the open-config key, and 69 is the code GuardConfigScreenTest presses to open
        // class_490. With the name box focused, both keys plus the typed k and e only add text, so
        // the name ends in "Stickke" and the screen stays open.
        press(KEY_K);
        type("k");
        press(69);
        type("e");
        assertInstanceOf(DirectItemGuardConfigScreen.class, screen());
        assertTrue(focused().method_1882().endsWith("Stickke"), focused().method_1882());
        // After K went to the text box, OPEN_CONFIG's method_1436 must be false.
        assertFalse(GuardKeyMappings.OPEN_CONFIG.method_1436());
        press(ESCAPE);
        assertNull(screen());
    }
}
