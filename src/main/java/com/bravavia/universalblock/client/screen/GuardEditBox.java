/*
 * Text field that treats each 14-character colour prefix recognised by GuardFormattedName as one
 * unit: single-step deletion and cursor moves take it whole, and click mapping and scrolling step
 * over it as one glyph. Layout and drawing use the same formatter, which is kept in step with the
 * one handed to the superclass, so the widths used for scrolling, clicks and cursor placement
 * match what is drawn. The scroll offset is read and written through EditBoxAccessor, and
 * method_1884 recomputes it on each call so that the cursor stays inside the drawn window.
 */
package com.bravavia.universalblock.client.screen;

import com.bravavia.universalblock.client.mixin.EditBoxAccessor;

import java.util.function.BiFunction;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
final class GuardEditBox extends class_342
{
    /**
     * Kept here because drawing and width measurement below need the font passed to the
     * constructor.
     */
    private final class_327 universalBlock$font;
    /**
     * The default renders the raw value with no styling. method_1854 replaces it, so drawing and
     * measuring always use the formatter most recently set.
     */
    private BiFunction<String, Integer, class_5481> universalBlock$formatter =
            (value, offset) -> class_5481.method_30747(value, class_2583.field_24360);
    /**
     * When true, glyphs whose colour is near black get a white outline; see
     * universalBlock$drawDarkGlyphOutlines.
     */
    private boolean universalBlock$outlineDarkFormattedText;

    GuardEditBox(class_327 font, int x, int y, int width, int height, class_2561 message)
    {
        super(font, x, y, width, height, message);
        this.universalBlock$font = font;
    }

    /**
     * Passes the formatter on to the superclass and keeps a copy for the custom drawing below. A
     * null argument falls back to the unstyled default, so later apply calls never meet null.
     */
    @Override
    public void method_1854(BiFunction<String, Integer, class_5481> formatter)
    {
        super.method_1854(formatter);
        this.universalBlock$formatter = formatter == null
                ? (value, offset) -> class_5481.method_30747(value, class_2583.field_24360)
                : formatter;
    }

    /**
     * Takes effect on the next draw, because nothing derived from it is cached.
     */
    void setOutlineDarkFormattedText(boolean outline)
    {
        this.universalBlock$outlineDarkFormattedText = outline;
    }

    /**
     * Handles the case where amount is 1 or -1 and method_1866 returns an empty string. A colour
     * prefix touched by the edit is removed whole: one the cursor sits inside, or for -1 one
     * ending at the cursor, or for 1 one starting at it. Example: a 20-character value with a
     * prefix at 3 to 17, cursor 17 and amount -1 keeps characters 0 to 3 and 17 to 20 and puts the
     * cursor at 3. Every other case goes to the superclass.
     */
    @Override
    public void method_1878(int amount)
    {
        if ((amount == 1 || amount == -1) && this.method_1866().isEmpty())
        {
            String value = this.method_1882();
            int cursor = this.method_1881();
            int rgbStart = GuardFormattedName.rgbSequenceContaining(value, cursor);
            if (rgbStart < 0 && amount < 0)
            {
                rgbStart = GuardFormattedName.rgbSequenceStartEndingAt(value, cursor);
            }
            if (rgbStart < 0 && amount > 0 && GuardFormattedName.startsRgbAt(value, cursor))
            {
                rgbStart = cursor;
            }
            if (rgbStart >= 0)
            {
                // Delete the whole RGB prefix as one unit
                String updated = value.substring(0, rgbStart) + value.substring(rgbStart + GuardFormattedName.RGB_PREFIX_LENGTH);
                // The value is replaced first, and the cursor is then set to the old prefix start,
                // which is now the point where the two halves join.
                this.method_1852(updated);
                this.method_1883(rgbStart);
                return;
            }
        }
        super.method_1878(amount);
    }

    /**
     * Single steps never land inside a colour prefix. From inside one, 1 moves to its end and -1
     * moves to its start; at a prefix start, 1 jumps past all 14 characters; right after one, -1
     * jumps to its start. Larger amounts go to the superclass unchanged.
     */
    @Override
    public void method_1855(int amount)
    {
        if (amount == 1 || amount == -1)
        {
            String value = this.method_1882();
            int cursor = this.method_1881();
            int rgbContaining = GuardFormattedName.rgbSequenceContaining(value, cursor);
            if (rgbContaining >= 0)
            {
                this.method_1883(amount > 0 ? rgbContaining + GuardFormattedName.RGB_PREFIX_LENGTH : rgbContaining);
                return;
            }
            if (amount > 0 && GuardFormattedName.startsRgbAt(value, cursor))
            {
                this.method_1883(Math.min(value.length(), cursor + GuardFormattedName.RGB_PREFIX_LENGTH));
                return;
            }
            if (amount < 0)
            {
                int rgbStart = GuardFormattedName.rgbSequenceStartEndingAt(value, cursor);
                if (rgbStart >= 0)
                {
                    this.method_1883(rgbStart);
                    return;
                }
            }
        }
        super.method_1855(amount);
    }

    /**
     * Maps a click to a cursor position. The x distance from the widget's left edge, less half the
     * gap between method_25368 and method_1859, is spent glyph by glyph from the display start.
     * Example: 100 and 92 give an inset of 4, and a click 20 px right of the edge leaves 16 px;
     * with 6 px glyphs two fit (12, then 18 > 16), so the cursor goes to start + 2. mouseY is not
     * used.
     */
    public void method_25348(double mouseX, double mouseY)
    {
        String value = this.method_1882();
        int start = this.universalBlock$getDisplayPos();
        int inset = Math.max(0, (this.method_25368() - this.method_1859()) / 2);
        // Clicks left of the text clamp to 0 px and land on the display start.
        int availableWidth = Math.max(0, class_3532.method_15357(mouseX) - this.method_46426() - inset);
        int cursor = this.universalBlock$positionByWidth(value, start, availableWidth);
        this.method_1883(cursor);
    }

    /**
     * Draws nothing when method_1885 is false. Otherwise it draws the optional frame, the visible
     * slice of the value split at the cursor, the cursor, and then the highlight, in that order,
     * so the cursor and highlight sit over the text.
     */
    public void method_48579(class_332 graphics, int mouseX, int mouseY, float delta)
    {
        if (!this.method_1885())
        {
            return;
        }

        EditBoxAccessor accessor = (EditBoxAccessor) (Object) this;
        boolean bordered = accessor.universalBlock$isBordered();
        if (bordered)
        {
            // The frame is white while method_25370 is true and grey otherwise. The black fill
            // drawn next covers all of it except a 1 px edge.
            int border = this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0;
            graphics.method_25294(this.method_46426() - 1, this.method_46427() - 1,
                    this.method_46426() + this.method_25368() + 1, this.method_46427() + this.method_25364() + 1, border);
            graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(),
                    this.method_46427() + this.method_25364(), 0xFF000000);
        }

        int textColor = accessor.universalBlock$isEditable() ? accessor.universalBlock$getTextColor()
                : accessor.universalBlock$getTextColorUneditable();
        String value = this.method_1882();
        // Clamping keeps every substring call in range even if a stored position exceeds the
        // current length.
        int start = class_3532.method_15340(this.universalBlock$getDisplayPos(), 0, value.length());
        // end is the first index that no longer fits within method_1859 pixels measured from
        // start.
        int end = universalBlock$positionByWidth(value, start, this.method_1859());
        int cursor = class_3532.method_15340(this.method_1881(), 0, value.length());
        int highlight = class_3532.method_15340(accessor.universalBlock$getHighlightPos(), 0, value.length());
        int drawX = bordered ? this.method_46426() + 4 : this.method_46426();
        // Centring assumes text 8 px tall: a height of 20 gives drawY = y + 6.
        int drawY = bordered ? this.method_46427() + (this.method_25364() - 8) / 2 : this.method_46427();
        int cursorX;
        // Splitting the draw at the cursor makes cursorX the measured formatted width of
        // start..cursor, so the cursor lines up with the styled glyphs.
        if (cursor >= start && cursor <= end)
        {
            if (cursor > start)
            {
                universalBlock$drawFormattedRange(graphics, value, start, cursor, drawX, drawY, textColor);
            }
            cursorX = drawX + universalBlock$formattedWidth(value, start, cursor);
            if (cursor < end)
            {
                universalBlock$drawFormattedRange(graphics, value, cursor, end, cursorX, drawY, textColor);
            }
        }
        else
        {
            universalBlock$drawFormattedRange(graphics, value, start, end, drawX, drawY, textColor);
            // When the cursor is outside the window, cursorX is pinned to the left or right text
            // edge.
            cursorX = cursor < start ? drawX : drawX + this.method_1859();
        }

        boolean cursorInRange = cursor >= start && cursor <= end;
        // The frame counter is divided by 6, so the cursor shows for 6 frames and hides for 6.
        boolean blink = this.method_25370() && accessor.universalBlock$getFrame() / 6 % 2 == 0 && cursorInRange;
        if (blink)
        {
            // A thin bar is drawn when the cursor is before the end of the text or the value is at
            // its maximum length. Otherwise an underscore follows the last character.
            boolean blockCursor = cursor < value.length() || value.length() >= accessor.universalBlock$getMaxLength();
            if (blockCursor)
            {
                int vanillaCursorX = cursorX - 1;
                graphics.method_51739(class_1921.method_51785(), vanillaCursorX, drawY - 1, vanillaCursorX + 1,
                        drawY + 9 + 1, 0xFFD0D0D0);
            }
            else
            {
                graphics.method_25303(this.universalBlock$font, "_", cursorX, drawY, textColor);
            }
        }

        if (highlight != cursor)
        {
            int highlightX;
            // Highlight ends that fall outside the window are pinned to the edges, so only the
            // visible part is filled.
            if (highlight <= start)
            {
                highlightX = drawX;
            }
            else if (highlight > end)
            {
                highlightX = drawX + this.method_1859();
            }
            else
            {
                highlightX = drawX + universalBlock$formattedWidth(value, start, highlight);
            }
            int left = Math.min(cursorX, highlightX);
            int right = Math.max(cursorX, highlightX);
            graphics.method_51739(class_1921.method_51786(), left, drawY - 1, right, drawY + 9 + 1, 0xFF0000FF);
        }
    }

    @Override
    public void method_1884(int position)
    {
        // The superclass runs first; the scroll offset is then reworked using formatted widths.
        super.method_1884(position);
        // Returns early while the fields are still null, which is the case if the superclass
        // constructor calls this override before the field assignments run.
        if (this.universalBlock$font == null || this.universalBlock$formatter == null)
        {
            return;
        }

        String value = this.method_1882();
        int cursor = class_3532.method_15340(position, 0, value.length());
        int start = class_3532.method_15340(this.universalBlock$getDisplayPos(), 0, value.length());
        int visibleEnd = universalBlock$positionByWidth(value, start, this.method_1859());

        // When the cursor is outside the window, the new start shows as much text before the
        // cursor as fits, which puts the cursor near the right edge. Example: a width of 50 with 6
        // px glyphs fits 8 glyphs (48, then 54 > 50), so start becomes cursor - 8.
        if (cursor < start || cursor > visibleEnd)
        {
            start = universalBlock$startThatFitsCursor(value, cursor, this.method_1859());
        }
        else if (cursor == start && start > 0)
        {
            start = universalBlock$startThatFitsCursor(value, cursor, this.method_1859());
        }
        this.universalBlock$setDisplayPos(start);
    }

    private void universalBlock$drawFormattedRange(class_332 graphics, String value, int start, int end,
                                                 int x, int y, int textColor)
    {
        // The offset passed is the slice's index in the full value, the same as in
        // universalBlock$formattedWidth, so measured text and drawn text agree.
        class_5481 sequence = this.universalBlock$formatter.apply(value.substring(start, end), start);
        // Outlines are drawn first so that the coloured glyph lands on top of them.
        if (this.universalBlock$outlineDarkFormattedText)
        {
            universalBlock$drawDarkGlyphOutlines(graphics, sequence, x, y);
        }
        graphics.method_35720(this.universalBlock$font, sequence, x, y, textColor);
    }

    // Draws a white outline behind glyphs whose color is too dark to read on the black background
    private void universalBlock$drawDarkGlyphOutlines(class_332 graphics, class_5481 sequence, int x, int y)
    {
        // A one-element array is used because the lambda cannot reassign a local variable. It
        // advances by each glyph's own measured width.
        int[] cursorX = new int[]{x};
        sequence.accept((index, style, codePoint) ->
        {
            class_5481 glyph = class_5481.method_30741(codePoint, style);
            int glyphWidth = this.universalBlock$font.method_30880(glyph);
            class_5251 color = style.method_10973();
            // Glyphs whose style carries no colour are never outlined.
            if (color != null && universalBlock$isDarkColor(color.method_27716()))
            {
                // Four white copies, each shifted by 1 px left, right, up or down, form the
                // outline.
                class_2583 outlineStyle = style.method_36139(0xFFFFFF);
                class_5481 outlineGlyph = class_5481.method_30741(codePoint, outlineStyle);
                graphics.method_51430(this.universalBlock$font, outlineGlyph, cursorX[0] - 1, y, 0xFFFFFF, false);
                graphics.method_51430(this.universalBlock$font, outlineGlyph, cursorX[0] + 1, y, 0xFFFFFF, false);
                graphics.method_51430(this.universalBlock$font, outlineGlyph, cursorX[0], y - 1, 0xFFFFFF, false);
                graphics.method_51430(this.universalBlock$font, outlineGlyph, cursorX[0], y + 1, 0xFFFFFF, false);
            }
            cursorX[0] += glyphWidth;
            // Returning true keeps the walk going through every glyph.
            return true;
        });
    }

    /**
     * A colour counts as dark when no channel is above 0x21: 0x202020 qualifies and 0x220000 does
     * not.
     */
    private static boolean universalBlock$isDarkColor(int rgb)
    {
        int red = (rgb >> 16) & 0xFF;
        int green = (rgb >> 8) & 0xFF;
        int blue = rgb & 0xFF;
        return Math.max(red, Math.max(green, blue)) <= 0x21;
    }

    /**
     * Returns the index just past the last unit from start whose summed widths stay within
     * maximumWidth, treating a colour prefix as one unit. The result is value.length() if
     * everything fits, and start if even the first unit is too wide.
     */
    private int universalBlock$positionByWidth(String value, int start, int maximumWidth)
    {
        int cursor = class_3532.method_15340(start, 0, value.length());
        int usedWidth = 0;
        while (cursor < value.length())
        {
            int next = universalBlock$nextCodePointIndex(value, cursor);
            int glyphWidth = this.universalBlock$formattedWidth(value, cursor, next);
            if (usedWidth + glyphWidth > maximumWidth)
            {
                break;
            }
            usedWidth += glyphWidth;
            cursor = next;
        }
        return cursor;
    }

    /**
     * Mirrors universalBlock$positionByWidth but walks left from cursor. It returns the smallest
     * start whose slice up to cursor fits, or cursor itself if the unit just before it is already
     * too wide.
     */
    private int universalBlock$startThatFitsCursor(String value, int cursor, int maximumWidth)
    {
        int start = class_3532.method_15340(cursor, 0, value.length());
        int usedWidth = 0;
        while (start > 0)
        {
            int previous = universalBlock$previousCodePointIndex(value, start);
            int glyphWidth = this.universalBlock$formattedWidth(value, previous, start);
            if (usedWidth + glyphWidth > maximumWidth)
            {
                break;
            }
            usedWidth += glyphWidth;
            start = previous;
        }
        return start;
    }

    /**
     * Returns zero for empty or reversed ranges, so substring is only called with start < end.
     */
    private int universalBlock$formattedWidth(String value, int start, int end)
    {
        if (end <= start)
        {
            return 0;
        }
        String slice = value.substring(start, end);
        return this.universalBlock$font.method_30880(this.universalBlock$formatter.apply(slice, start));
    }

    /**
     * A colour prefix counts as one 14-character step; otherwise the step is one code point, so
     * surrogate pairs are never split.
     */
    private static int universalBlock$nextCodePointIndex(String value, int index)
    {
        if (GuardFormattedName.startsRgbAt(value, index))
        {
            return Math.min(value.length(), index + GuardFormattedName.RGB_PREFIX_LENGTH);
        }
        int codePoint = value.codePointAt(index);
        return Math.min(value.length(), index + Character.charCount(codePoint));
    }

    /**
     * index must be greater than 0, because offsetByCodePoints throws when stepping back from 0;
     * universalBlock$startThatFitsCursor calls this only while start > 0.
     */
    private static int universalBlock$previousCodePointIndex(String value, int index)
    {
        int rgbStart = GuardFormattedName.rgbSequenceStartEndingAt(value, index);
        if (rgbStart >= 0)
        {
            return rgbStart;
        }
        return value.offsetByCodePoints(index, -1);
    }

    private int universalBlock$getDisplayPos()
    {
        return ((EditBoxAccessor) (Object) this).universalBlock$getDisplayPos();
    }

    private void universalBlock$setDisplayPos(int displayPos)
    {
        ((EditBoxAccessor) (Object) this).universalBlock$setDisplayPos(displayPos);
    }
}
