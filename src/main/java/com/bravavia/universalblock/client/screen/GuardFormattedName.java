/*
 * Parses and edits the raw text of a formatted name. It recognises section signs ('§' or
 * SECTION_SIGN_PLACEHOLDER) followed by a code letter, doubled signs, and 14-character colour
 * prefixes made of a sign, 'x' and six sign-plus-hex-digit pairs. format turns a slice into a
 * styled sequence for display, colorAt reports the colour in effect at a cursor, and
 * applyRgbToCurrentSegment inserts or replaces a colour prefix. format and colorAt both walk from
 * index 0, so codes placed before the requested position still apply. The position helpers let the
 * edit box treat a prefix as a single unit.
 */
package com.bravavia.universalblock.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_2583;
import net.minecraft.class_3532;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
final class GuardFormattedName
{
    /**
     * isSectionSign treats this character and '§' alike; editableRgbPrefix writes this one.
     */
    static final char SECTION_SIGN_PLACEHOLDER = '\uE000';
    static final int DEFAULT_RGB = 0xFFFFFF;
    /**
     * Colour given to every displayed section sign and to the code letter that follows it.
     */
    static final int SECTION_SIGN_RGB = 0xD8D8D8;

    /**
     * 2 characters for the sign and 'x', plus 6 × 2 for the sign-and-digit pairs.
     */
    static final int RGB_PREFIX_LENGTH = 14;

    private GuardFormattedName()
    {
    }

    /**
     * Builds the display sequence for [rangeStart, rangeEnd) after clamping both ends into the
     * value. The walk always runs from 0 to the end and updates the style as it goes, but it emits
     * only characters whose raw index falls in the range. Colour prefixes emit nothing and only
     * change the colour, while section signs and their code letters are emitted in the neutral
     * grey.
     */
    static class_5481 format(String editableValue, int rangeStart, int rangeEnd, int initialRgb)
    {
        String value = editableValue == null ? "" : editableValue;
        int start = class_3532.method_15340(rangeStart, 0, value.length());
        int end = class_3532.method_15340(rangeEnd, start, value.length());
        if (start >= end)
        {
            return class_5481.field_26385;
        }

        List<class_5481> parts = new ArrayList<>();
        class_2583 style = class_2583.field_24360.method_36139(initialRgb & 0xFFFFFF);
        int index = 0;
        while (index < value.length())
        {
            int rgb = readRgb(value, index);
            if (rgb >= 0)
            {
                style = style.method_36139(rgb);
                index += RGB_PREFIX_LENGTH;
                continue;
            }

            char current = value.charAt(index);
            if (isEscapedSectionPairAt(value, index))
            {
                // An escaped pair shows both signs as '§', even when they are stored as the
                // placeholder, and changes no style.
                addVisibleChar(parts, index, start, end, '§', neutralSectionStyle());
                addVisibleChar(parts, index + 1, start, end, '§', neutralSectionStyle());
                index += 2;
                continue;
            }
            if (isSectionSign(current) && index + 1 < value.length())
            {
                class_124 formatting = class_124.method_544(value.charAt(index + 1));
                if (formatting != null)
                {
                    addVisibleChar(parts, index, start, end, '§', neutralSectionStyle());
                    addVisibleChar(parts, index + 1, start, end, value.charAt(index + 1), neutralSectionStyle());
                    // field_1070 restarts from an empty style coloured DEFAULT_RGB; any other code
                    // is added to the current style.
                    style = formatting == class_124.field_1070
                            ? class_2583.field_24360.method_36139(DEFAULT_RGB)
                            : style.method_27707(formatting);
                    index += 2;
                    continue;
                }
            }
            // A lone sign, or one followed by an unknown letter, is shown as is, and the next
            // character is handled normally.
            if (isSectionSign(current))
            {
                addVisibleChar(parts, index, start, end, '§', neutralSectionStyle());
                index += 1;
                continue;
            }

            int codePoint = value.codePointAt(index);
            int charCount = Character.charCount(codePoint);
            // A surrogate pair is emitted only if both halves lie inside the range.
            if (index >= start && index + charCount <= end)
            {
                parts.add(class_5481.method_30741(codePoint, style));
            }
            index += charCount;
        }

        return parts.isEmpty() ? class_5481.field_26385 : class_5481.method_30749(parts);
    }

    /**
     * Replays the walk used by format up to the cursor and returns the colour in effect there, or
     * DEFAULT_RGB if the style holds none. A prefix counts only once all 14 characters lie before
     * the cursor, and a code only once its letter does. Example: a cursor at 5 inside a prefix
     * that starts at 0 leaves initialRgb in effect.
     */
    static int colorAt(String editableValue, int cursor, int initialRgb)
    {
        String value = editableValue == null ? "" : editableValue;
        int limit = class_3532.method_15340(cursor, 0, value.length());
        class_2583 style = class_2583.field_24360.method_36139(initialRgb & 0xFFFFFF);
        int index = 0;
        while (index < limit)
        {
            int rgb = readRgb(value, index);
            if (rgb >= 0)
            {
                if (index + RGB_PREFIX_LENGTH <= limit)
                {
                    style = style.method_36139(rgb);
                }
                index += RGB_PREFIX_LENGTH;
                continue;
            }
            if (isEscapedSectionPairAt(value, index))
            {
                index += 2;
                continue;
            }

            char current = value.charAt(index);
            if (isSectionSign(current) && index + 1 < limit)
            {
                class_124 formatting = class_124.method_544(value.charAt(index + 1));
                if (formatting != null)
                {
                    style = formatting == class_124.field_1070
                            ? class_2583.field_24360.method_36139(DEFAULT_RGB)
                            : style.method_27707(formatting);
                    index += 2;
                    continue;
                }
            }

            index += Character.charCount(value.codePointAt(index));
        }

        return styleColor(style, DEFAULT_RGB);
    }

    /**
     * Picks the prefix to replace in this order: one the cursor is inside, one starting at the
     * cursor, one ending at the cursor. If there is none, the new prefix is inserted at the
     * cursor, and the returned cursor sits right after it. Example: "ab" + prefix + "cd" with the
     * cursor at 16 replaces the prefix at 2 and returns cursor 16 in an 18-character value.
     */
    static ColorApplication applyRgbToCurrentSegment(String editableValue, int cursor, int rgb)
    {
        String value = editableValue == null ? "" : editableValue;
        int safeCursor = class_3532.method_15340(cursor, 0, value.length());
        int replaceStart = rgbSequenceContaining(value, safeCursor);
        if (replaceStart < 0 && startsRgbAt(value, safeCursor))
        {
            replaceStart = safeCursor;
        }
        if (replaceStart < 0)
        {
            replaceStart = rgbSequenceStartEndingAt(value, safeCursor);
        }
        int replaceEnd = replaceStart >= 0 ? replaceStart + RGB_PREFIX_LENGTH : safeCursor;
        int insertAt = replaceStart >= 0 ? replaceStart : safeCursor;

        String prefix = editableRgbPrefix(rgb);
        String updated = value.substring(0, insertAt) + prefix + value.substring(replaceEnd);
        int adjustedCursor = insertAt + prefix.length();
        return new ColorApplication(updated, class_3532.method_15340(adjustedCursor, 0, updated.length()));
    }

    static boolean startsRgbAt(String value, int index)
    {
        return readRgb(value == null ? "" : value, index) >= 0;
    }

    /**
     * Returns the start of a prefix ending exactly at the cursor, or -1. Example: a prefix at 3
     * with the cursor at 17 gives 3.
     */
    static int rgbSequenceStartEndingAt(String value, int cursor)
    {
        if (value == null)
        {
            return -1;
        }
        int candidate = cursor - RGB_PREFIX_LENGTH;
        return candidate >= 0 && readRgb(value, candidate) >= 0 ? candidate : -1;
    }

    /**
     * Returns the start of a prefix the cursor lies strictly inside (start < cursor < start + 14),
     * or -1, trying only starts from cursor - 13 up to the cursor. With a prefix at 3, a cursor at
     * 3 or 17 gives -1 and a cursor at 10 gives 3.
     */
    static int rgbSequenceContaining(String value, int cursor)
    {
        if (value == null || value.isEmpty())
        {
            return -1;
        }
        int safeCursor = class_3532.method_15340(cursor, 0, value.length());
        int lower = Math.max(0, safeCursor - RGB_PREFIX_LENGTH + 1);
        for (int start = lower; start <= safeCursor && start < value.length(); start++)
        {
            if (readRgb(value, start) >= 0 && safeCursor > start && safeCursor < start + RGB_PREFIX_LENGTH)
            {
                return start;
            }
        }
        return -1;
    }

    static boolean startsEscapedSectionAt(String value, int index)
    {
        return value != null && isEscapedSectionPairAt(value, index);
    }

    /**
     * Returns the start of an escaped pair that ends exactly at the cursor, or -1.
     */
    static int escapedSectionStartEndingAt(String value, int cursor)
    {
        if (value == null)
        {
            return -1;
        }
        int candidate = cursor - 2;
        return candidate >= 0 && isEscapedSectionPairAt(value, candidate) ? candidate : -1;
    }

    /**
     * Returns the start of an escaped pair whose two signs sit on either side of the cursor,
     * meaning the pair begins at cursor - 1.
     */
    static int escapedSectionContaining(String value, int cursor)
    {
        if (value == null || value.isEmpty())
        {
            return -1;
        }
        int safeCursor = class_3532.method_15340(cursor, 0, value.length());
        int candidate = safeCursor - 1;
        return candidate >= 0 && isEscapedSectionPairAt(value, candidate) ? candidate : -1;
    }

    /**
     * Uses only the low 24 bits. Example: 0xFF8800 gives the placeholder and 'x', then
     * placeholder-and-digit pairs for F, F, 8, 8, 0 and 0, which is 14 characters.
     */
    static String editableRgbPrefix(int rgb)
    {
        String hex = String.format("%06X", rgb & 0xFFFFFF);
        StringBuilder result = new StringBuilder(RGB_PREFIX_LENGTH);
        result.append(SECTION_SIGN_PLACEHOLDER).append('x');
        for (int index = 0; index < hex.length(); index++)
        {
            result.append(SECTION_SIGN_PLACEHOLDER).append(hex.charAt(index));
        }
        return result.toString();
    }

    private static class_2583 neutralSectionStyle()
    {
        return class_2583.field_24360.method_36139(SECTION_SIGN_RGB);
    }

    private static int styleColor(class_2583 style, int fallback)
    {
        class_5251 color = style.method_10973();
        return color == null ? fallback : color.method_27716();
    }

    private static void addVisibleChar(List<class_5481> parts, int rawIndex, int rangeStart, int rangeEnd,
                                       char visible, class_2583 style)
    {
        if (rawIndex >= rangeStart && rawIndex < rangeEnd)
        {
            parts.add(class_5481.method_30741(visible, style));
        }
    }

    // A pair of section signs counts as escaped only if it starts at an even offset within its run
    private static boolean isEscapedSectionPairAt(String value, int index)
    {
        // Example: in "§§§" the pair at 0 is escaped and the pair at 1 is not. The backward scan
        // finds the start of the run whatever mix of '§' and placeholder it contains.
        if (value == null || index < 0 || index + 1 >= value.length()
                || !isSectionSign(value.charAt(index)) || !isSectionSign(value.charAt(index + 1)))
        {
            return false;
        }
        int runStart = index;
        while (runStart > 0 && isSectionSign(value.charAt(runStart - 1)))
        {
            runStart--;
        }
        return ((index - runStart) & 1) == 0;
    }

    /**
     * Returns the 24-bit value or -1; no valid result can be -1, because six hex digits reach at
     * most 0xFFFFFF. The 'x' and the digits are accepted in either case. Example: digits F, F, 8,
     * 8, 0, 0 build 0xFF8800 four bits at a time.
     */
    private static int readRgb(String value, int start)
    {
        if (start < 0 || start + RGB_PREFIX_LENGTH > value.length()
                || !isSectionSign(value.charAt(start)) || Character.toLowerCase(value.charAt(start + 1)) != 'x')
        {
            return -1;
        }
        int rgb = 0;
        int cursor = start + 2;
        for (int index = 0; index < 6; index++)
        {
            if (cursor + 1 >= value.length() || !isSectionSign(value.charAt(cursor)))
            {
                return -1;
            }
            int digit = Character.digit(value.charAt(cursor + 1), 16);
            if (digit < 0)
            {
                return -1;
            }
            rgb = (rgb << 4) | digit;
            cursor += 2;
        }
        return rgb;
    }

    private static boolean isSectionSign(char value)
    {
        return value == SECTION_SIGN_PLACEHOLDER || value == '§';
    }

    /**
     * Result of applyRgbToCurrentSegment: the new value and a cursor clamped to that value's
     * length.
     */
    @Environment(EnvType.CLIENT)
    record ColorApplication(String value, int cursor)
    {
    }
}
