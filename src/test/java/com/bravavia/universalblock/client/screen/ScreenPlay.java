package com.bravavia.universalblock.client.screen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import com.bravavia.universalblock.GuardPlay;
import com.bravavia.universalblock.TestGame;
import com.bravavia.universalblock.client.GuardKeyMappings;

import launcher.Game;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3675;
import net.minecraft.class_437;

/**
 * The player at the keyboard and mouse: keys, typed characters and clicks go through the client's
 * window input, each followed by a tick and a frame; what the frame shows can be read and saved.
 */
final class ScreenPlay {
    static final int KEY_K = 75;
    static final int ESCAPE = 256;
    static final int BACKSPACE = 259;
    static final int LEFT = 263;
    static final int RIGHT = 262;
    static final int HOME = 268;
    static final int END = 269;

    private ScreenPlay() {
    }

    /** A fresh world with the open-config key bound to K; an operator if asked. */
    static class_3222 start(String world, boolean operator) {
        class_3222 player = GuardPlay.start(world);
        // Key mappings are client-wide, so stop() must unbind this again.
        GuardKeyMappings.OPEN_CONFIG.method_1422(new class_3675.class_306(class_3675.class_307.field_1668, KEY_K));
        if (operator) {
            // Same call that GuardConfigScreenTest uses to grant permission part-way through a
            // test.
            TestGame.server().method_3760().method_14582(player.method_7334());
        }
        Game.tick(1);
        return player;
    }

    static void stop() {
        GuardKeyMappings.OPEN_CONFIG.method_1422(class_3675.field_16237);
        TestGame.stop();
    }

    /** Puts a copy of the stack in the main hand on each side, as the inventory sync would. */
    static void hold(class_3222 player, class_1799 stack) {
        // Separate copies, so that changes on one side never show on the other.
        player.method_6122(class_1268.field_5808, stack.method_7972());
        class_310.method_1551().field_1724.method_6122(class_1268.field_5808, stack.method_7972());
    }

    static class_437 screen() {
        return class_310.method_1551().field_1755;
    }

    private static long window() {
        return class_310.method_1551().method_22683().method_4490();
    }

    static void press(int key) {
        // Action 1 and then 0 sends a press and its release. The tick lets the client handle both.
        class_310.method_1551().field_1774.method_1466(window(), key, 0, 1, 0);
        class_310.method_1551().field_1774.method_1466(window(), key, 0, 0, 0);
        Game.tick(1);
    }

    static void type(String text) {
        text.codePoints().forEach(c -> class_310.method_1551().field_1774.method_1457(window(), c, 0));
        Game.tick(1);
    }

    static void moveTo(double x, double y) {
        class_310.method_1551().field_1729.method_1600(window(), x, y);
        Game.tick(1);
    }

    static void click(double x, double y, int button) {
        class_310.method_1551().field_1729.method_1600(window(), x, y);
        class_310.method_1551().field_1729.method_1601(window(), button, 1, 0);
        class_310.method_1551().field_1729.method_1601(window(), button, 0, 0);
        Game.tick(1);
    }

    /** Clicks the middle of a text the last frame drew. */
    static void click(String text, int button) {
        class_332.DrawnText drawn = find(text);
        // Text is 9 px high, so y + 4 is its middle row.
        click(drawn.x() + drawn.width() / 2.0, drawn.y() + 4, button);
    }

    static void click(String text) {
        click(text, 0);
    }

    /** Clicks into the box under a label and types the text at the end of what it holds. */
    static class_342 fill(String label, String text) {
        class_332.DrawnText drawn = find(label);
        // Boxes sit 20 px below their label. Clicking 2 px in lands inside the box.
        click(drawn.x() + 2, drawn.y() + 20, 0);
        // END makes the typed text follow whatever the box already holds.
        press(END);
        type(text);
        return focused();
    }

    /** Erases the focused box with Backspace and types the text. */
    static class_342 retype(String text) {
        press(END);
        while (!focused().method_1882().isEmpty()) {
            press(BACKSPACE);
        }
        type(text);
        return focused();
    }

    static class_342 focused() {
        // Only works while the open screen implements GuardTextInputPriorityScreen.
        return ((GuardTextInputPriorityScreen) screen()).universalBlock$getFocusedTextInput();
    }

    /** Whether a pixel of the given characters of a drawn text has exactly this colour. */
    static boolean painted(class_332.DrawnText text, int from, int to, int argb) {
        // Assumes 6 px per character and 9 px rows. The colour must match exactly, alpha included.
        for (int x = text.x() + from * 6; x < text.x() + to * 6; x++) {
            for (int y = text.y(); y < text.y() + 9; y++) {
                if (frame().image().getRGB(x, y) == argb) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text last drawn as given, else the last one that starts so. */
    static class_332.DrawnText find(String text) {
        List<class_332.DrawnText> drawn = frame().drawnText;
        // reduce((a, b) -> b) keeps the last match, so text drawn later wins. An exact match beats
        // any prefix match.
        return drawn.stream().filter(d -> d.text().equals(text)).reduce((a, b) -> b)
                .or(() -> drawn.stream().filter(d -> d.text().startsWith(text)).reduce((a, b) -> b))
                .orElseThrow(() -> new AssertionError("'" + text + "' is not shown in " + shown()));
    }

    static boolean shows(String start) {
        return shown().stream().anyMatch(text -> text.startsWith(start));
    }

    static List<String> shown() {
        return frame().drawnText.stream().map(class_332.DrawnText::text).toList();
    }

    static class_332 frame() {
        return class_310.method_1551().field_1773.frame();
    }

    /** Saves the last frame as screens/NAME.png in the test run folder. */
    static void save(String name) {
        try {
            // Relative to the working directory of the test run.
            Files.createDirectories(Path.of("screens"));
            ImageIO.write(frame().image(), "png", Path.of("screens", name + ".png").toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
