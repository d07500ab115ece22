// Stand-in for Minecraft 1.20.1's TextFieldWidget (intermediary name), written for this project.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * A one-line text box: text, cursor (selection start) and selection end, the first visible
 * character, a length limit, a predicate edits must pass, and how the visible slice is styled.
 */
public class class_342 extends class_339 {
    private final class_327 field_2105;
    private String field_2092 = "";
    private int field_2108 = 32;
    private int field_2107;
    private boolean field_2095 = true;
    private boolean field_2094 = true;
    private int field_2103;
    private int field_2102;
    private int field_2101;
    private int field_2100 = 0xE0E0E0;
    private int field_2098 = 0x707070;
    private boolean selecting;
    private Predicate<String> textPredicate = text -> true;
    private BiFunction<String, Integer, class_5481> renderTextProvider =
            (text, offset) -> class_5481.method_30747(text, class_2583.field_24360);

    /**
     * Clicks do not place the cursor here; Minecraft's text field moves it to the clicked
     * character.
     */
    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.field_2105 = font;
    }

    /** setText: refused if the predicate rejects it; cut to the length limit; cursor to the end. */
    public void method_1852(String text) {
        // Minecraft also calls the change listener after a successful edit; this stub has none.
        if (textPredicate.test(text)) {
            field_2092 = text.length() > field_2108 ? text.substring(0, field_2108) : text;
            method_1875(field_2092.length());
            method_1884(field_2102);
        }
    }

    public String method_1882() {
        return field_2092;
    }

    public String method_1866() {
        return field_2092.substring(Math.min(field_2102, field_2101), Math.max(field_2102, field_2101));
    }

    /** write: replaces the selection with the text, within the length limit and the predicate. */
    public void method_1867(String text) {
        int start = Math.min(field_2102, field_2101);
        int end = Math.max(field_2102, field_2101);
        int room = field_2108 - field_2092.length() + (end - start);
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        String updated = field_2092.substring(0, start) + inserted + field_2092.substring(end);
        if (textPredicate.test(updated)) {
            field_2092 = updated;
            method_1875(start + inserted.length());
            method_1884(field_2102);
        }
    }

    /** eraseCharacters: deletes the selection, or characters from the cursor (negative: backwards). */
    public void method_1878(int characterOffset) {
        if (field_2102 != field_2101) {
            method_1867("");
            return;
        }
        int target = Math.max(0, Math.min(field_2092.length(), field_2102 + characterOffset));
        int start = Math.min(target, field_2102);
        int end = Math.max(target, field_2102);
        String updated = field_2092.substring(0, start) + field_2092.substring(end);
        if (start != end && textPredicate.test(updated)) {
            field_2092 = updated;
            method_1883(start);
        }
    }

    /** moveCursor */
    public void method_1855(int offset) {
        method_1883(field_2102 + offset);
    }

    /** setCursor: moves the cursor; the selection end follows unless Shift is selecting. */
    public void method_1883(int cursor) {
        method_1875(cursor);
        if (!selecting) {
            method_1884(field_2102);
        }
    }

    public int method_1881() {
        return field_2102;
    }

    /** setSelectionStart (the cursor) */
    public void method_1875(int cursor) {
        field_2102 = Math.max(0, Math.min(field_2092.length(), cursor));
    }

    /** setSelectionEnd: also scrolls so that it stays in view. */
    public void method_1884(int index) {
        field_2101 = Math.max(0, Math.min(field_2092.length(), index));
        field_2103 = Math.min(field_2103, field_2092.length());
        if (field_2101 < field_2103) {
            field_2103 = field_2101;
        }
        while (field_2105.method_1727(field_2092.substring(field_2103, field_2101)) > method_1859()) {
            field_2103++;
        }
    }

    public void method_1880(int maxLength) {
        field_2108 = maxLength;
        if (field_2092.length() > maxLength) {
            method_1852(field_2092.substring(0, maxLength));
        }
    }

    public void method_1888(boolean editable) {
        field_2094 = editable;
    }

    public void method_1860(int color) {
        field_2098 = color;
    }

    public void method_1890(Predicate<String> predicate) {
        textPredicate = predicate;
    }

    public void method_1854(BiFunction<String, Integer, class_5481> provider) {
        renderTextProvider = provider;
    }

    public int method_1859() {
        return field_2095 ? field_22758 - 8 : field_22758;
    }

    public boolean method_1885() {
        return field_22764;
    }

    @Override
    public void method_25365(boolean focused) {
        super.method_25365(focused);
        if (focused) {
            field_2107 = 0;
        }
    }

    /** Editing keys while focused and editable: Backspace, Delete, arrows, Home, End (Shift selects). */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22764 || !method_25370() || !field_2094) {
            return false;
        }
        selecting = (modifiers & 1) != 0;
        // No Ctrl shortcuts or word jumps here; Minecraft also handles select-all, copy, cut and
        // paste.
        switch (keyCode) {
            case 259 -> method_1878(-1);
            case 261 -> method_1878(1);
            case 262 -> method_1855(1);
            case 263 -> method_1855(-1);
            case 268 -> method_1883(0);
            case 269 -> method_1883(field_2092.length());
            default -> {
                selecting = false;
                return false;
            }
        }
        selecting = false;
        return true;
    }

    /** charTyped: printable characters are written at the cursor. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22764 || !method_25370() || !field_2094) {
            return false;
        }
        if (chr != 167 && chr >= ' ' && chr != 127) {
            method_1867(Character.toString(chr));
            return true;
        }
        return false;
    }

    /** renderButton: border, the visible slice in its styles, the cursor while focused. */
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        if (field_2095) {
            context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? -1 : -6250336);
            context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        }
        int color = field_2094 ? field_2100 : field_2098;
        String visible = field_2105.method_27523(field_2092.substring(field_2103), method_1859());
        int textX = field_2095 ? x + 4 : x;
        int textY = field_2095 ? y + (field_22759 - 8) / 2 : y;
        // No selection highlight is drawn, unlike Minecraft.
        context.method_35720(field_2105, renderTextProvider.apply(visible, field_2103), textX, textY, color);
        int cursor = field_2102 - field_2103;
        // The cursor shows every frame while focused; Minecraft makes it blink.
        if (method_25370() && cursor >= 0 && cursor <= visible.length()) {
            int cursorX = textX + field_2105.method_1727(visible.substring(0, cursor));
            context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 10, 0xFFD0D0D0);
        }
    }

    @Override
    public void method_47399(class_6382 builder) {
        builder.put(class_2561.method_43470(field_2092));
    }
}
