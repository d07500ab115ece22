/*
 * Lays out and draws a numbered help list inside a black box with a white frame. bounds should get
 * the same font, width and items as render, so that the computed height matches the lines render
 * draws. Each item wraps to the width left after its number, items are ITEM_GAP apart, and lines
 * are LINE_HEIGHT apart.
 */
package com.bravavia.universalblock.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
final class GuardHelpOverlay
{
    private static final int PADDING = 8;
    private static final int LINE_HEIGHT = 10;
    private static final int ITEM_GAP = 6;
    private static final int FOREGROUND_DEPTH = 400;

    private GuardHelpOverlay()
    {
    }

    /**
     * The height is 2 × PADDING plus 10 px per wrapped line and 6 px between items, and an item
     * that wraps to nothing still takes one line. Example: two items wrapping to 2 and 1 lines
     * give 16 + 20 + 6 + 10 = 52.
     */
    static Bounds bounds(class_327 font, int left, int top, int width, List<class_2561> items)
    {
        int innerWidth = Math.max(40, width - PADDING * 2);
        int contentHeight = 0;
        for (int index = 0; index < items.size(); index++)
        {
            String number = (index + 1) + ".";
            // The 4 px gap between the number and the text, and the floors of 40 and 20, match
            // those in render.
            int textWidth = Math.max(20, innerWidth - font.method_1727(number) - 4);
            int lineCount = Math.max(1, font.method_1728(items.get(index), textWidth).size());
            contentHeight += lineCount * LINE_HEIGHT;
            if (index + 1 < items.size())
            {
                contentHeight += ITEM_GAP;
            }
        }
        return new Bounds(left, top, left + width, top + PADDING * 2 + contentHeight);
    }

    static void render(class_332 graphics, class_327 font, Bounds bounds, List<class_2561> items)
    {
        // method_22903 here is paired with method_22909 at the end, so the translation by
        // FOREGROUND_DEPTH on the third axis applies only to this box.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, 0.0F, FOREGROUND_DEPTH);
        // Black fill first, then four 1 px white edges drawn inside the bounds.
        graphics.method_25294(bounds.left(), bounds.top(), bounds.right(), bounds.bottom(), 0xFF000000);
        graphics.method_25294(bounds.left(), bounds.top(), bounds.right(), bounds.top() + 1, 0xFFFFFFFF);
        graphics.method_25294(bounds.left(), bounds.bottom() - 1, bounds.right(), bounds.bottom(), 0xFFFFFFFF);
        graphics.method_25294(bounds.left(), bounds.top(), bounds.left() + 1, bounds.bottom(), 0xFFFFFFFF);
        graphics.method_25294(bounds.right() - 1, bounds.top(), bounds.right(), bounds.bottom(), 0xFFFFFFFF);

        int innerWidth = Math.max(40, bounds.width() - PADDING * 2);
        int y = bounds.top() + PADDING;
        for (int index = 0; index < items.size(); index++)
        {
            String number = (index + 1) + ".";
            int numberWidth = font.method_1727(number);
            int textX = bounds.left() + PADDING + numberWidth + 4;
            int textWidth = Math.max(20, innerWidth - numberWidth - 4);
            List<class_5481> lines = new ArrayList<>(font.method_1728(items.get(index), textWidth));
            graphics.method_51433(font, number, bounds.left() + PADDING, y, 0xFFFFFF, false);
            // An item that wraps to no lines still advances by one line, matching bounds.
            if (lines.isEmpty())
            {
                y += LINE_HEIGHT;
            }
            else
            {
                for (class_5481 line : lines)
                {
                    graphics.method_51430(font, line, textX, y, 0xFFFFFF, false);
                    y += LINE_HEIGHT;
                }
            }
            if (index + 1 < items.size())
            {
                y += ITEM_GAP;
            }
        }
        graphics.method_51448().method_22909();
    }

    @Environment(EnvType.CLIENT)
    record Bounds(int left, int top, int right, int bottom)
    {
        int width()
        {
            return this.right - this.left;
        }

        /**
         * The left and top edges are inclusive; the right and bottom edges are exclusive.
         */
        boolean contains(double x, double y)
        {
            return x >= this.left && x < this.right && y >= this.top && y < this.bottom;
        }
    }
}
