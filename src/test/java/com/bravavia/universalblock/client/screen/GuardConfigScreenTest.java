/*
 * Uses ScreenPlay input to test the open-config key and the material page. K opens the page for
 * the held sword and closes it again, opens the direct config for the other two items, and opens
 * the page for a hovered inventory slot. A non-operator sees a permission notice with grey rows
 * and cannot assign. An operator, after a material sync, can page through presets and custom
 * materials, assign, clear, delete, and switch the right-click guard setting stored in
 * local_settings.json. The help test checks that Back returns to the same parent screen.
 */
package com.bravavia.universalblock.client.screen;

import static com.bravavia.universalblock.client.screen.ScreenPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardNetworking;

import launcher.Game;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_490;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The open-config key and the material page. */
class GuardConfigScreenTest {
    @AfterEach
    void stop() {
        ScreenPlay.stop();
    }

    @Test
    void openConfigKeyOpensThePageForTheHeldItemOrTheHoveredSlot() {
        var player = start("world-open-config", false);
        hold(player, new class_1799(class_1802.field_8371));
        press(KEY_K);
        assertInstanceOf(GuardConfigScreen.class, screen());
        // A second K closes the page it opened.
        press(KEY_K);
        assertNull(screen());

        // Both of these items open the direct config instead of the material page.
        for (var item : new class_1792[] {class_1802.field_8600, class_1802.field_8255}) {
            hold(player, new class_1799(item));
            press(KEY_K);
            assertInstanceOf(DirectItemGuardConfigScreen.class, screen());
            press(ESCAPE);
            assertNull(screen());
        }

        // The stick stays in hand; the sword lies in the first main-inventory slot (index 9).
        class_310.method_1551().field_1724.method_31548().method_5447(9, new class_1799(class_1802.field_8371));
        // Key code 69 must open class_490; the hover coordinates below target its slots.
        press(69);
        assertInstanceOf(class_490.class, screen());
        // (640-176)/2+8+8 = 248 and (360-166)/2+84+8 = 189: 8 px past the corner of a slot 8 px in
        // and 84 px down a centred 176x166 panel.
        moveTo((640 - 176) / 2 + 8 + 8, (360 - 166) / 2 + 84 + 8);
        press(KEY_K);
        assertInstanceOf(GuardConfigScreen.class, screen());
        assertTrue(shown().contains("Iron Sword"), shown().toString());
        // Escape from a page opened over the slot returns to class_490 rather than closing every
        // screen.
        press(ESCAPE);
        assertInstanceOf(class_490.class, screen());
    }

    @Test
    void materialPageListsMaterialsAndSendsAnOperatorsEdits() throws Exception {
        var player = start("world-material-page", false);
        hold(player, new class_1799(class_1802.field_8371));
        press(KEY_K);
        // Not an operator: the notice shows, rows paint grey (0xFFA0A0A0), and "Assign to item"
        // must leave the stack without a material id.
        assertTrue(shows("Editing needs permission to use cheats"), shown().toString());
        assertTrue(painted(find("Wood"), 0, 4, 0xFFA0A0A0), "inactive rows are grey");
        click("更坚固的材料I");
        click("Assign to item");
        assertTrue(GuardStackState.customMaterialId(player.method_6047()).isEmpty());

        // After the player is made an operator, pressing K twice closes the page and opens it
        // again, and rows then paint white.
        TestGame.server().method_3760().method_14582(player.method_7334());
        press(KEY_K);
        press(KEY_K);
        for (int i = 1; i <= 5; i++) {
            // Adds custom materials M1 to M5, whose T value equals i (so M5 shows "T 5"), syncs
            // them and waits one tick for the page to list them.
            GuardConfigManager.putCustomMaterial("custom/m" + i, "M" + i, i, 1, 1, 0, 0.5);
        }
        GuardNetworking.syncCustomMaterials(player);
        Game.tick(1);
        for (String preset : List.of("Wood", "Stone", "Gold", "Iron", "Diamond", "Trident", "Netherite")) {
            assertTrue(shows(preset + "  T "), preset);
        }
        // Page 1 of 2 must show all seven presets, M5 and the first 更坚固的材料 entry, but not
        // 更坚固的材料II. After ">", page 2 shows that entry and not M1.
        assertTrue(shows("M5  T 5 / F 1") && shows("更坚固的材料I  T ") && !shows("更坚固的材料II"), shown().toString());
        assertTrue(shows("1 / 2") && painted(find("Wood"), 0, 4, 0xFFFFFFFF));
        save("material-page");
        click(">");
        assertTrue(shows("2 / 2") && shows("更坚固的材料II") && !shows("M1"));
        click("<");

        click("M1");
        click("Assign to item");
        assertEquals("custom/m1", GuardStackState.customMaterialId(player.method_6047()).orElseThrow());
        click("Clear assignment");
        assertTrue(GuardStackState.customMaterialId(player.method_6047()).isEmpty());
        click("M2");
        click("Delete");
        assertTrue(GuardConfigManager.getCustomMaterial("custom/m2").isEmpty() && !shows("M2"));

        // Turning right-click guard off must write false to this file in the config folder and
        // clear universalBlock$isRightClickBlocking on the server player.
        Path settings = FabricLoader.getInstance().getConfigDir().resolve("universal_block/local_settings.json");
        click("Right-click guard: On");
        assertTrue(Files.readString(settings).contains("false") && !((GuardPlayerState) player).universalBlock$isRightClickBlocking());
        click("Right-click guard: Off");
        assertTrue(((GuardPlayerState) player).universalBlock$isRightClickBlocking());

        // The ? button must open help with numbered lines.
        click("?");
        assertTrue(shows("1.") && shows("Pick a built-in"), shown().toString());
    }

    @Test
    void helpScreenShowsItsTitleAndLinesAndBackReturnsToTheParent() {
        hold(start("world-help", false), new class_1799(class_1802.field_8371));
        press(KEY_K);
        var parent = screen();
        // Opens the help screen directly with the config page as its parent, then ticks once so it
        // is drawn.
        class_310.method_1551().method_1507(new GuardHelpScreen(parent));
        Game.tick(1);
        assertTrue(shows("Guard Help") && shows("Bind the Guard key") && shows("Editing materials and"), shown().toString());
        save("help-screen");
        click("Back");
        // assertSame: Back must restore the very parent instance, not a new screen.
        assertSame(parent, screen());
    }
}
