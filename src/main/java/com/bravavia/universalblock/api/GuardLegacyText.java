/*
 * Converts strings with § formatting codes into styled class_2561 text, and edits the run of codes
 * at the start of such strings. parse scans left to right, buffers plain characters, and flushes
 * them as a styled sibling whenever the style changes. The other public methods walk only the
 * codes that come before the first ordinary text. All of them use readHexColor, which recognises
 * the 14-character §x RGB form and returns -1 for anything else.
 */
package com.bravavia.universalblock.api;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/** Legacy section codes, including the §x§R§R§G§G§B§B RGB syntax. */
public final class GuardLegacyText {
    public static final int MAX_FORMATTED_NAME_LENGTH = 32767;
    private static final int SECTION_SIGN_RGB = 0xD8D8D8;
    /**
     * Starting style of every parse, and the style that a reset code returns to.
     */
    private static final class_2583 REGULAR_STYLE = class_2583.field_24360.method_10978(false);
    private static final class_2583 LITERAL_SECTION_STYLE = REGULAR_STYLE.method_36139(SECTION_SIGN_RGB);

    private GuardLegacyText() {
    }

    public static class_2561 parse(String input) {
        // Null and empty input both give an empty root in REGULAR_STYLE.
        if (input == null || input.isEmpty()) {
            return class_2561.method_43473().method_27696(REGULAR_STYLE);
        }
        class_5250 result = class_2561.method_43473().method_27696(REGULAR_STYLE);
        StringBuilder plain = new StringBuilder();
        class_2583 style = REGULAR_STYLE;
        for (int index = 0; index < input.length();) {
            char current = input.charAt(index);
            if (current != '\u00a7') {
                plain.append(current);
                ++index;
                continue;
            }
            // A doubled §§ is an escape: it emits one literal § in the current style and skips
            // both characters.
            if (index + 1 < input.length() && input.charAt(index + 1) == '\u00a7') {
                flush(result, plain, style);
                result.method_10852(class_2561.method_43470("\u00a7").method_27696(style));
                index += 2;
                continue;
            }
            // For example, §x§F§F§0§0§0§0Hi sets colour 0xFF0000 on top of the current style and
            // jumps 14 characters to H.
            int rgb = readHexColor(input, index);
            if (rgb >= 0) {
                flush(result, plain, style);
                style = style.method_36139(rgb);
                index += 14;
                continue;
            }
            // Single-character codes: the reset code drops back to REGULAR_STYLE, and any other
            // known code is layered onto the current style with method_27707.
            if (index + 1 < input.length()) {
                class_124 formatting = class_124.method_544(input.charAt(index + 1));
                if (formatting != null) {
                    flush(result, plain, style);
                    style = formatting == class_124.field_1070 ? REGULAR_STYLE : style.method_27707(formatting);
                    index += 2;
                    continue;
                }
            }
            // A lone § as the last character is dropped and is not shown.
            if (index + 1 >= input.length()) {
                flush(result, plain, style);
                index += 1;
                continue;
            }
            // Keep unknown/malformed codes as ordinary text.
            // Keep the symbol itself in a neutral style so the preceding colour cannot accidentally apply to it.
            flush(result, plain, style);
            result.method_10852(class_2561.method_43470("\u00a7").method_27696(LITERAL_SECTION_STYLE));
            index += 1;
        }
        flush(result, plain, style);
        return result;
    }

    /**
     * Returns the first colour found in the leading run of codes and skips codes that carry none,
     * so §l§aName gives the colour of §a. A reset, an unknown code, §§, ordinary text or null
     * input ends the search with fallbackRgb.
     */
    public static int readLeadingColor(String input, int fallbackRgb) {
        if (input == null) {
            return fallbackRgb;
        }
        for (int index = 0; index + 1 < input.length() && input.charAt(index) == '\u00a7'
            && input.charAt(index + 1) != '\u00a7'; index += 2) {
            int rgb = readHexColor(input, index);
            if (rgb >= 0) {
                return rgb;
            }
            class_124 formatting = class_124.method_544(input.charAt(index + 1));
            if (formatting == null) {
                break;
            }
            if (formatting.method_543() && formatting.method_532() != null) {
                return formatting.method_532();
            }
            if (formatting == class_124.field_1070) {
                return fallbackRgb;
            }
        }
        return fallbackRgb;
    }

    /**
     * For example, §x§1§2§3§4§5§6§aName becomes Name, while §a§lName becomes §lName; null yields
     * an empty string.
     */
    public static String stripLeadingColor(String input) {
        String value = input == null ? "" : input;
        int index = 0;
        // Only colour and reset codes are stripped; any other code ends the prefix.
        while (index + 1 < value.length() && value.charAt(index) == '\u00a7'
            && value.charAt(index + 1) != '\u00a7') {
            int rgb = readHexColor(value, index);
            if (rgb >= 0) {
                index += 14;
                continue;
            }
            class_124 formatting = class_124.method_544(value.charAt(index + 1));
            if (formatting == null || (!formatting.method_543() && formatting != class_124.field_1070)) {
                break;
            }
            index += 2;
        }
        return value.substring(index);
    }

    /**
     * Builds the 14-character §x form that readHexColor accepts from the low 24 bits as six
     * uppercase hex digits: 0xFF8800 gives §x§F§F§8§8§0§0, and -1 gives §x§F§F§F§F§F§F.
     */
    public static String rgbPrefix(int rgb) {
        String hex = String.format("%06X", rgb & 0xFFFFFF);
        StringBuilder result = new StringBuilder(14);
        result.append('\u00a7').append('x');
        for (int index = 0; index < hex.length(); ++index) {
            result.append('\u00a7').append(hex.charAt(index));
        }
        return result.toString();
    }

    /**
     * Swaps the leading colour. Old RGB codes and codes for which method_542 is false are dropped.
     * Codes for which it holds are kept after the new prefix, and the rest of the string follows
     * unchanged. Null is treated as empty.
     */
    public static String replaceLeadingColor(String input, int rgb) {
        String value = input == null ? "" : input;
        StringBuilder preservedFormatting = new StringBuilder();
        int index = 0;
        while (index + 1 < value.length() && value.charAt(index) == '\u00a7'
            && value.charAt(index + 1) != '\u00a7') {
            int oldRgb = readHexColor(value, index);
            if (oldRgb >= 0) {
                index += 14;
                continue;
            }
            class_124 formatting = class_124.method_544(value.charAt(index + 1));
            if (formatting == null) {
                break;
            }
            if (formatting.method_542()) {
                preservedFormatting.append(value, index, index + 2);
            }
            index += 2;
        }
        return rgbPrefix(rgb) + preservedFormatting + value.substring(index);
    }

    /**
     * Does nothing on an empty buffer, so back-to-back codes add no empty siblings. Clearing the
     * buffer afterwards stops the same text from being emitted twice.
     */
    private static void flush(class_5250 result, StringBuilder plain, class_2583 style) {
        if (plain.isEmpty()) {
            return;
        }
        result.method_10852(class_2561.method_43470(plain.toString()).method_27696(style));
        plain.setLength(0);
    }

    /**
     * Returns the value, from 0 to 0xFFFFFF, of a §x code beginning at start, or -1, which is why
     * callers test rgb >= 0. It needs 14 characters from start, accepts x or X, and each of the
     * six digits must follow its own §.
     */
    private static int readHexColor(String value, int start) {
        if (start + 13 >= value.length()) {
            return -1;
        }
        if (value.charAt(start) != '\u00a7') {
            return -1;
        }
        char marker = Character.toLowerCase(value.charAt(start + 1));
        if (marker != 'x') {
            return -1;
        }
        StringBuilder hex = new StringBuilder(6);
        int cursor = start + 2;
        for (int index = 0; index < 6; ++index) {
            if (cursor + 1 >= value.length() || value.charAt(cursor) != '\u00a7') {
                return -1;
            }
            char digit = value.charAt(cursor + 1);
            if (Character.digit(digit, 16) < 0) {
                return -1;
            }
            hex.append(digit);
            cursor += 2;
        }
        try {
            return Integer.parseInt(hex.toString(), 16);
        } catch (NumberFormatException invalid) {
            return -1;
        }
    }
}
