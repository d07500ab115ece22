/*
 * Drives the material editor as an operator holding a sword. It checks that saving creates a
 * custom material and edits both custom and preset values, that each invalid box blocks the save
 * with its message and focus, and that the name box handles section codes, RGB prefixes and a
 * colour picker opened by right click. Every test enters through openNewMaterial, which presses K
 * and clicks "New Material". material() finds a saved custom material by display name and throws
 * if none matches.
 */
package com.bravavia.universalblock.client.screen;

import static com.bravavia.universalblock.client.screen.ScreenPlay.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.config.GuardConfigManager;

import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The material editor, its name box with section codes and RGB prefixes, and the colour picker. */
class CustomMaterialEditScreenTest {
    /**
     * The stored prefix for red is built with GuardFormattedName, so the assertions do not
     * hard-code its characters.
     */
    private static final String RED = GuardFormattedName.editableRgbPrefix(0xFF0000);
    // The picker's saturation/value square is 128 px, 14 px into a 340x226 panel in the middle.
    private static final int SQUARE_X = (640 - 340) / 2 + 14;
    /**
     * In a 640x360 window the square starts at x = (640-340)/2+14 = 164 and y = (360-226)/2+28 =
     * 95. Adding 127 reaches its last column or row.
     */
    private static final int SQUARE_Y = (360 - 226) / 2 + 28;

    @AfterEach
    void stop() {
        ScreenPlay.stop();
    }

    private static void openNewMaterial(String world) {
        // The true flag makes the player an operator, which the editing tests need.
        hold(start(world, true), new class_1799(class_1802.field_8371));
        press(KEY_K);
        click("New Material");
        assertInstanceOf(CustomMaterialEditScreen.class, screen());
    }

    private static GuardMaterial material(String name) {
        return GuardConfigManager.customMaterials().stream().filter(m -> m.displayName().equals(name)).findFirst().orElseThrow();
    }

    @Test
    void editorCreatesACustomMaterialAndEditsCustomAndPresetValuesOnTheServer() {
        openNewMaterial("world-editor");
        fill("Name", "Bronze");
        fill("Toughness", "2.5");
        fill("Firmness", "1.5");
        fill("Perfect guard threshold", "3");
        fill("Minimum penetration", "0.5");
        fill("Guard cooldown (seconds)", "1");
        // Saves a screenshot of the filled form, as material-editor.png, before the save is
        // clicked.
        save("material-editor");
        click("Save");
        assertTrue(shows("Material created"), shown().toString());
        GuardMaterial bronze = material("Bronze");
        // Order: toughness, firmness, perfect threshold, minimum penetration, cooldown. The typed
        // "3" and "1" read back as 3.0 and 1.0.
        assertEquals(java.util.List.of(2.5, 1.5, 3.0, 0.5, 1.0), java.util.List.of(bronze.materialToughness(),
                bronze.firmness(), bronze.perfectThreshold(), bronze.minPenetration(), bronze.baseCooldownSeconds()));

        click("Edit Material");
        // Filling with empty text only focuses the box, with the caret at the end; retype then
        // erases it and types the new value.
        fill("Toughness", "");
        retype("4");
        click("Save");
        assertEquals(4.0, material("Bronze").materialToughness());

        // Selecting the Wood preset edits the first built-in material, and its row must then read
        // "Wood  T 0.6".
        click("Wood");
        click("Edit Material");
        fill("Toughness", "");
        retype("0.6");
        click("Save");
        assertEquals(0.6, GuardConfigManager.builtinMaterials().get(0).materialToughness());
        assertTrue(shows("Wood  T 0.6"), shown().toString());
    }

    @Test
    void eachInvalidFieldShowsItsMessageFocusesItsBoxAndSendsNothing() {
        openNewMaterial("world-editor-errors");
        // Counted once; every rejected save must leave the number of custom materials unchanged.
        int materials = GuardConfigManager.customMaterials().size();
        // Each row: the box filled, what is typed, the message shown, the box then focused.
        String[][] steps = {
            {"Name", "  ", "材料名称未输入", "Name"},
            {"Name", "Bronze", "坚固值为空", "Toughness"},
            {"Toughness", ".", "坚固值输入无效", "Toughness"},
            {"Toughness", "5", "韧性为空", "Firmness"},
            {"Firmness", "1", "完美格挡阈值为空", "Perfect guard threshold"},
            {"Perfect guard threshold", "0", "完美格挡阈值必须大于0", "Perfect guard threshold"},
        };
        // fill appends, so each row builds on the ones before it: "Bronze" goes after the two
        // spaces, and "5" after the "." already in Toughness, giving ".5".
        for (String[] step : steps) {
            fill(step[0], step[1]);
            click("Save");
            assertTrue(shows(step[2]), shown().toString());
            assertEquals(step[3], focused().method_25369().getString());
            assertInstanceOf(CustomMaterialEditScreen.class, screen());
            assertEquals(materials, GuardConfigManager.customMaterials().size());
        }
        // A negative number cannot be typed: the box refuses the minus sign.
        fill("Toughness", "");
        // Filling with "" only focuses Toughness; retype then erases ".5" and types "-1", and the
        // box ends up holding "1".
        assertEquals("1", retype("-1").method_1882());
    }

    @Test
    void rightClickOnTheSectionSignPicksAColourForTheCaretAndEscapeCancels() {
        openNewMaterial("world-colour-picker");
        fill("Name", "AB");
        // Moves the caret one place left, between A and B, where the picked colour is inserted.
        press(LEFT);
        // Button 1 clicks the § button with the right mouse button; the picker must open.
        click("§", 1);
        assertTrue(shows("Pick an RGB colour"));
        // The top-right corner of the square must read #FF0000.
        click(SQUARE_X + 127, SQUARE_Y, 0);
        assertTrue(shows("#FF0000"), shown().toString());
        save("colour-picker");
        click("Done");
        // Filling with empty text returns the focused box without changing it, so its raw value
        // can be read.
        assertEquals("A" + RED + "B", fill("Name", "").method_1882());

        click("§", 1);
        // The bottom-left corner reads #000000. Escape then closes the picker without inserting,
        // so the name still holds a single red prefix.
        click(SQUARE_X, SQUARE_Y + 127, 0);
        assertTrue(shows("#000000"));
        press(ESCAPE);
        assertFalse(shows("Pick an RGB colour"));
        assertEquals("A" + RED + "B", fill("Name", "").method_1882());
    }

    @Test
    void nameBoxShowsSectionCodesHidesRgbPrefixesAndStepsOverThemAsOneUnit() {
        openNewMaterial("world-formatted-name");
        fill("Name", "");
        click("§", 1);
        click(SQUARE_X + 127, SQUARE_Y, 0);
        click("Done");
        fill("Name", "X");
        click("§");
        type("aHi");
        assertEquals(RED + "X\uE000aHi", focused().method_1882());
        var preview = find("X§aHi");
        // painted takes each character as 6 px wide: characters 0 to 1 cover X, which must be red,
        // and 3 to 5 cover Hi, which must be the green of code a.
        assertTrue(painted(preview, 0, 1, 0xFFFF0000) && painted(preview, 3, 5, 0xFF55FF55), "X red, Hi green");

        press(HOME);
        press(RIGHT);
        // A single Right from 0 lands at 14, the prefix's full length. Left returns to 0, and
        // Backspace at 14 removes all 14 characters at once, leaving the caret at 0.
        assertEquals(14, focused().method_1881());
        press(LEFT);
        assertEquals(0, focused().method_1881());
        press(RIGHT);
        press(BACKSPACE);
        assertEquals("X\uE000aHi", focused().method_1882());
        assertEquals(0, focused().method_1881());
    }
}
