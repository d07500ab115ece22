/*
 * A client-only help screen that shows a centered title, four translated help entries and a back
 * button that reopens the screen it was created from. The text layout is recomputed every frame
 * from the current screen width, so a resize needs no stored state.
 */
package com.bravavia.universalblock.client.screen;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public final class GuardHelpScreen extends class_437 {
    /**
     * Must equal the number of translation keys, which are numbered line1 upward; the entry with
     * the highest index gets the highlight color.
     */
    private static final int HELP_LINE_COUNT = 4;

    /**
     * Screen that method_25419 hands back to method_1507 when this screen closes.
     */
    private final class_437 parent;

    public GuardHelpScreen(class_437 parent) {
        super(class_2561.method_43471("screen.universal_block.help.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // A 150-wide button centered horizontally, 30 px above the bottom edge; pressing it runs
        // method_25419, so it leaves the same way as any other close.
        method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.back"),
                button -> method_25419())
                .method_46434(field_22789 / 2 - 75, field_22790 - 30, 150, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25434(graphics);
        super.method_25394(graphics, mouseX, mouseY, delta);

        int centerX = field_22789 / 2;
        // Wrap width leaves 24 px per side, then clamps to 120..420: a width of 300 gives 252,
        // 1000 gives 420, and 100 gives 120.
        int wrapWidth = Math.max(120, Math.min(420, field_22789 - 48));
        int y = 20;

        graphics.method_27534(field_22793, field_22785, centerX, y, 0xFFFFFF);
        y += 28;

        // Each entry is wrapped on its own, so one entry can take several rows before the next
        // starts.
        for (int line = 0; line < HELP_LINE_COUNT; line++) {
            List<class_5481> wrapped = field_22793.method_1728(
                    class_2561.method_43471("screen.universal_block.help.line" + (line + 1)),
                    wrapWidth);
            // The last help line is highlighted
            int color = line == HELP_LINE_COUNT - 1 ? 0xFFFF55 : 0xE0E0E0;
            for (class_5481 sequence : wrapped) {
                graphics.method_35719(field_22793, sequence, centerX, y, color);
                // Each wrapped row moves down by 10 px.
                y += 10;
            }
            // Adds a 6 px gap after each entry, on top of its row heights.
            y += 6;
        }
    }

    @Override
    public void method_25419() {
        // With no client reference nothing happens, and the screen stays open.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }
}
