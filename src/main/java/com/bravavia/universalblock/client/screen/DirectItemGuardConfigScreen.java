/*
 * Builds an editing screen for the DirectGuardConfig stored on one item stack. method_25426 places
 * seven edit boxes and the toggle, save, cancel, help and "§" buttons using a Layout computed from
 * the screen size, then fills the boxes from the stack's existing config or from defaults. Save
 * checks the fields in a fixed order and stops at the first bad one, focusing that box and showing
 * an error. When every field passes, it stores the config on the stack, renames the stack from the
 * parsed name, sends the values when the DIRECT_ITEM_CONFIG channel accepts them, and returns to
 * the parent screen. While the RGB color picker overlay is open, it receives every mouse and key
 * event.
 */
package com.bravavia.universalblock.client.screen;

import com.bravavia.universalblock.api.GuardLegacyText;
import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.client.GuardNumberFormat;
import com.bravavia.universalblock.guard.DirectGuardConfig;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardItemTarget;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_5251;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class DirectItemGuardConfigScreen extends class_437 implements GuardTextInputPriorityScreen {
    /**
     * Used in four places: as the name box limit, as the cap for a "§" insert, as the cap for a
     * color apply, and as the string limit in the packet.
     */
    private static final int ITEM_NAME_MAX_LENGTH = GuardLegacyText.MAX_FORMATTED_NAME_LENGTH;
    /**
     * The name box holds this private-use character in place of "§". toEditableItemName and
     * fromEditableItemName convert between the two when the box is filled and when the config is
     * saved.
     */
    private static final char SECTION_SIGN_PLACEHOLDER = '\uE000';
    /**
     * Drawn over the "§" button after the normal render, as a single glyph with an
     * empty style so the glyph shows as itself rather than being read as a formatting code.
     */
    private static final class_5481 SECTION_SIGN_GLYPH = class_5481.method_30741('§', class_2583.field_24360);

    /**
     * Shown again on cancel and after a successful save. The inventory key also returns here when
     * this screen is one of the two inventory screen types.
     */
    private final class_437 parent;
    /**
     * Never null, because the constructor substitutes class_1799.field_8037 for a null argument.
     */
    private final class_1799 targetStack;
    private final GuardItemTarget target;
    /**
     * Null when the stack's method_7960 is true. render then skips the item header.
     */
    private final class_2960 itemId;

    private class_342 nameBox;
    private class_342 usesBox;
    private class_342 percentBox;
    private class_342 fixedBox;
    private class_342 penetrationBox;
    private class_342 intervalBox;
    private class_342 splashBox;
    private class_4185 toggleButton;
    private class_4185 sectionSignButton;
    /**
     * Starts from the existing config's flag, or false when the stack has none. It changes only
     * through the toggle button.
     */
    private boolean enabled;
    private boolean showHelp;
    /**
     * An empty text means there is nothing to show. render gives error priority over status.
     */
    private class_2561 error = class_2561.method_43473();
    private class_2561 status = class_2561.method_43473();
    /**
     * Non-null only while the overlay is open. The overlay's close callback or applyRgbColor sets
     * it back to null.
     */
    private RgbColorPickerOverlay colorPicker;
    // The box a failed save focused; refocused after the click, which leaves focus on Save.
    private class_342 errorBox;

    public DirectItemGuardConfigScreen(class_437 parent, class_1799 targetStack, GuardItemTarget target) {
        super(class_2561.method_43471("screen.universal_block.direct.title"));
        this.parent = parent;
        this.targetStack = targetStack == null ? class_1799.field_8037 : targetStack;
        this.target = target;
        // Resolved once here from the stack's method_7909 through class_7923.field_41178, so
        // render does not have to look it up on every frame.
        this.itemId = this.targetStack.method_7960() ? null : class_7923.field_41178.method_10221(this.targetStack.method_7909());
    }

    @Override
    protected void method_25426() {
        Layout layout = layout();
        // canCheat is read once per init. The toggle, save, "§" and color picker actions call
        // canEdit again before acting.
        boolean canCheat = canEdit();
        DirectGuardConfig existing = GuardStackState.directGuardConfig(targetStack).orElse(null);
        // When there is no stored config, enabled starts false.
        enabled = existing != null && existing.enabled();

        nameBox = new GuardEditBox(field_22793, layout.leftX, layout.top, layout.fieldWidth, 20,
                class_2561.method_43471("screen.universal_block.direct.item_name"));
        nameBox.method_1880(ITEM_NAME_MAX_LENGTH);
        // The formatter receives the full text plus the start and end of the visible slice. Color
        // codes that lie before a scrolled-away slice therefore still reach
        // GuardFormattedName.format.
        nameBox.method_1854((visible, offset) -> GuardFormattedName.format(
                nameBox.method_1882(), offset, offset + visible.length(), GuardFormattedName.DEFAULT_RGB));
        ((GuardEditBox) nameBox).setOutlineDarkFormattedText(true);
        // The same three calls below are repeated for every box, so all boxes follow canCheat
        // together.
        nameBox.method_1888(canCheat);
        nameBox.field_22763 = canCheat;
        nameBox.method_1860(0xA0A0A0);

        usesBox = integerBox(layout.rightX, layout.top, layout.fieldWidth, "screen.universal_block.direct.uses");
        percentBox = numberBox(layout.leftX, layout.top + layout.rowGap, layout.fieldWidth,
                "screen.universal_block.direct.percent", true);
        // Only the fixed box accepts unlimited decimals while typing. save rejects more than six
        // places through hasTooManyDecimalPlaces, and render shows that error live.
        fixedBox = numberBox(layout.rightX, layout.top + layout.rowGap, layout.fieldWidth,
                "screen.universal_block.direct.fixed", false);
        penetrationBox = numberBox(layout.leftX, layout.top + layout.rowGap * 2, layout.fieldWidth,
                "screen.universal_block.material.penetration", true);
        intervalBox = numberBox(layout.rightX, layout.top + layout.rowGap * 2, layout.fieldWidth,
                "screen.universal_block.material.cooldown", true);
        // Sits in the toggle row, to the right of the toggle button.
        splashBox = numberBox(layout.rightX, layout.toggleY, layout.fieldWidth,
                "screen.universal_block.direct.splash", true);
        usesBox.method_1888(canCheat);
        percentBox.method_1888(canCheat);
        fixedBox.method_1888(canCheat);
        penetrationBox.method_1888(canCheat);
        intervalBox.method_1888(canCheat);
        splashBox.method_1888(canCheat);
        usesBox.field_22763 = canCheat;
        percentBox.field_22763 = canCheat;
        fixedBox.field_22763 = canCheat;
        penetrationBox.field_22763 = canCheat;
        intervalBox.field_22763 = canCheat;
        splashBox.field_22763 = canCheat;
        usesBox.method_1860(0xA0A0A0);
        percentBox.method_1860(0xA0A0A0);
        fixedBox.method_1860(0xA0A0A0);
        penetrationBox.method_1860(0xA0A0A0);
        intervalBox.method_1860(0xA0A0A0);
        splashBox.method_1860(0xA0A0A0);

        // Zero values come back as blank boxes through optionalZeroText. Uses is always written
        // out, and the interval is written even when it is zero.
        if (existing != null) {
            nameBox.method_1852(toEditableItemName(existing.displayName()));
            usesBox.method_1852(Integer.toString(existing.maximumUses()));
            percentBox.method_1852(optionalZeroText(existing.blockedPercent()));
            fixedBox.method_1852(optionalZeroText(existing.fixedBlockedDamage()));
            penetrationBox.method_1852(optionalZeroText(existing.minPenetration()));
            intervalBox.method_1852(GuardNumberFormat.compact(existing.guardIntervalSeconds()));
            splashBox.method_1852(optionalZeroText(existing.breakSplashDamage()));
        } else {
            // The default name is the item's current color prefix followed by its name. For a
            // stack with no style color and no rarity color this is the 0xFFFFFF prefix plus the
            // name.
            String defaultFormattedName = GuardLegacyText.rgbPrefix(defaultItemRgb(targetStack))
                    + defaultItemName(targetStack);
            nameBox.method_1852(toEditableItemName(defaultFormattedName));
            // Uses starts blank. readPositiveInteger rejects blank, so a new config cannot be
            // saved until uses is filled in.
            usesBox.method_1852("");
            percentBox.method_1852("");
            fixedBox.method_1852("");
            penetrationBox.method_1852("");
            intervalBox.method_1852("0.8");
            splashBox.method_1852("");
        }

        method_37063(nameBox);
        method_37063(usesBox);
        method_37063(percentBox);
        method_37063(fixedBox);
        method_37063(penetrationBox);
        method_37063(intervalBox);
        method_37063(splashBox);
        // A left click inserts the placeholder. A right click is caught earlier in method_25402
        // and opens the color picker. The visible "§" is redrawn over this label by render.
        sectionSignButton = method_37063(class_4185.method_46430(
                class_2561.method_43470("§"), button -> insertSectionSign())
                .method_46434(layout.leftX - 26, layout.top, 20, 20)
                .method_46431());
        sectionSignButton.field_22763 = canCheat;

        toggleButton = method_37063(class_4185.method_46430(toggleLabel(), button -> {
            // Checked again here because the button could still receive a click after editing was
            // lost.
            if (!canEdit()) return;
            enabled = !enabled;
            button.method_25355(toggleLabel());
        }).method_46434(layout.leftX, layout.toggleY, layout.fieldWidth, 20).method_46431());
        toggleButton.field_22763 = canCheat;
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.universal_block.save"), button -> save())
                .method_46434(layout.leftX, layout.buttonsY, layout.fieldWidth, 20).method_46431()).field_22763 = canCheat && !targetStack.method_7960();
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419())
                .method_46434(layout.rightX, layout.buttonsY, layout.fieldWidth, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("?"), button -> showHelp = !showHelp)
                .method_46434(8, 8, 20, 20).method_46431());
        // Leaving no box focused makes isEditingText false. The open-config and inventory keys
        // then act at once instead of being typed.
        method_25395(null);
        setAllEditBoxesFocused(false);
    }

    /**
     * Digits only, at most 10 characters. Ten digits can still overflow an int: "9999999999" makes
     * parseInt throw, which shows uses_invalid.
     */
    private class_342 integerBox(int x, int y, int width, String key) {
        class_342 box = new GuardEditBox(field_22793, x, y, width, 20, class_2561.method_43471(key));
        box.method_1880(10);
        box.method_1890(value -> value.isEmpty() || value.matches("[0-9]+"));
        return box;
    }

    /**
     * The filter never admits signs or exponents, so negative values cannot be typed. The
     * 325-character limit still allows values that overflow a double, which readNumber catches.
     */
    private class_342 numberBox(int x, int y, int width, String key, boolean limitSixDecimals) {
        class_342 box = new GuardEditBox(field_22793, x, y, width, 20, class_2561.method_43471(key));
        box.method_1880(325);
        box.method_1890(value -> isNumberInput(value, limitSixDecimals));
        return box;
    }

    /**
     * Partial inputs such as "." or "12." pass so that typing can continue. A lone "." fails
     * parseDouble at save and gives that field's invalid error. With the six-decimal limit,
     * "1.123456" passes and "1.1234567" is refused.
     */
    private static boolean isNumberInput(String value, boolean limitSixDecimals) {
        if (value.isEmpty()) return true;
        String expression = limitSixDecimals
                ? "(?:[0-9]+(?:\\.[0-9]{0,6})?|\\.[0-9]{0,6})"
                : "(?:[0-9]+(?:\\.[0-9]*)?|\\.[0-9]*)";
        return value.matches(expression);
    }

    /**
     * The first failing check wins and leaves the others unchecked. The fixed-decimal check comes
     * first, so it is reported even when other fields are also wrong.
     */
    private void save() {
        if (!canEdit()) {
            error = class_2561.method_43471("screen.universal_block.cheat_required");
            return;
        }
        if (targetStack.method_7960()) {
            error = class_2561.method_43471("screen.universal_block.direct.no_item");
            return;
        }

        if (hasTooManyDecimalPlaces(fixedBox.method_1882())) {
            showFieldError(fixedBox, "screen.universal_block.direct.fixed_decimals");
            return;
        }
        // Placeholders become "§" again before the blank check. A name made only of whitespace is
        // rejected.
        String itemName = fromEditableItemName(nameBox.method_1882());
        if (itemName == null || itemName.isBlank()) {
            showFieldError(nameBox, "screen.universal_block.direct.name_empty");
            return;
        }
        // Each reader shows its own error and returns null, and null stops the save.
        Integer maximumUses = readPositiveInteger(usesBox);
        if (maximumUses == null) return;
        Double percent = readOptionalNumber(percentBox, "screen.universal_block.direct.percent_invalid");
        if (percent == null) return;
        // The lower bound of 0 comes from readNumber's non-negative check, so percent ends up in 0
        // to 100.
        if (percent > 100.0D) {
            showFieldError(percentBox, "screen.universal_block.direct.percent_range");
            return;
        }
        Double fixed = readOptionalNumber(fixedBox, "screen.universal_block.direct.fixed_invalid");
        if (fixed == null) return;
        Double penetration = readOptionalNumber(penetrationBox, "screen.universal_block.direct.penetration_invalid");
        if (penetration == null) return;
        Double interval = readNumber(intervalBox, "screen.universal_block.direct.interval_invalid");
        if (interval == null) return;
        Double splash = readOptionalNumber(splashBox, "screen.universal_block.direct.splash_invalid");
        if (splash == null) return;

        try {
            // Every RuntimeException from building, storing, renaming or sending lands in the
            // catch below. Its message becomes the error text, with a fixed fallback when the
            // message is null. Steps that ran before the throw are not undone: a failure in
            // sendConfig leaves the stack already updated.
            DirectGuardConfig config = new DirectGuardConfig(itemName, enabled, maximumUses,
                    percent, fixed, penetration, interval, splash);
            GuardStackState.setDirectGuardConfig(targetStack, config);
            targetStack.method_7977(GuardLegacyText.parse(itemName));
            sendConfig(config);
            status = class_2561.method_43471("screen.universal_block.direct.saved");
            error = class_2561.method_43473();
            if (field_22787 != null) field_22787.method_1507(parent);
        } catch (RuntimeException invalid) {
            error = class_2561.method_43470(invalid.getMessage() == null ? "输入无效" : invalid.getMessage());
        }
    }

    /**
     * Blank text makes parseInt throw, and zero or negative values are turned into the same
     * exception. Both show uses_invalid.
     */
    private Integer readPositiveInteger(class_342 box) {
        String text = box.method_1882();
        try {
            int value = Integer.parseInt(text);
            if (value < 1) throw new NumberFormatException();
            return value;
        } catch (NumberFormatException invalid) {
            showFieldError(box, "screen.universal_block.direct.uses_invalid");
            return null;
        }
    }

    /**
     * Rejects negative, NaN and infinite values. A 325-character run of 9s is about 10^325, which
     * parses to Infinity and is rejected.
     */
    private Double readNumber(class_342 box, String errorKey) {
        String text = box.method_1882();
        try {
            double value = Double.parseDouble(text);
            if (!Double.isFinite(value) || value < 0.0D) throw new NumberFormatException();
            return value;
        } catch (NumberFormatException invalid) {
            showFieldError(box, errorKey);
            return null;
        }
    }

    /**
     * A blank optional field becomes 0.0. The interval uses readNumber directly, so a blank
     * interval is an error.
     */
    private Double readOptionalNumber(class_342 box, String errorKey) {
        String text = box.method_1882();
        if (text == null || text.isBlank()) return 0.0D;
        return readNumber(box, errorKey);
    }

    /**
     * Records errorBox so that method_25402 can move focus back to this box after the click that
     * ran save.
     */
    private void showFieldError(class_342 box, String translationKey) {
        error = class_2561.method_43471(translationKey);
        method_25395(box);
        box.method_25365(true);
        errorBox = box;
    }

    /**
     * When the channel cannot send, the method returns quietly and only the local stack changes.
     * The write order is target, name limited to ITEM_NAME_MAX_LENGTH, enabled, uses through
     * method_10804, then five doubles. The reader on the other side must follow exactly this
     * order.
     */
    private void sendConfig(DirectGuardConfig config) {
        if (!ClientPlayNetworking.canSend(GuardNetworking.DIRECT_ITEM_CONFIG)) return;
        class_2540 buffer = PacketByteBufs.create();
        target.write(buffer);
        buffer.method_10788(config.displayName(), ITEM_NAME_MAX_LENGTH);
        buffer.writeBoolean(config.enabled());
        buffer.method_10804(config.maximumUses());
        buffer.writeDouble(config.blockedPercent());
        buffer.writeDouble(config.fixedBlockedDamage());
        buffer.writeDouble(config.minPenetration());
        buffer.writeDouble(config.guardIntervalSeconds());
        buffer.writeDouble(config.breakSplashDamage());
        ClientPlayNetworking.send(GuardNetworking.DIRECT_ITEM_CONFIG, buffer);
    }

    private class_2561 toggleLabel() {
        return class_2561.method_43471(enabled
                ? "screen.universal_block.direct.enabled"
                : "screen.universal_block.direct.disabled");
    }

    /**
     * True only when a client and a player exist and method_5687(2) holds for that player.
     */
    private boolean canEdit() {
        return field_22787 != null
                && field_22787.field_1724 != null
                && field_22787.field_1724.method_5687(2);
    }

    /**
     * Inserts at the cursor, or does nothing when the text is already at the maximum length. With
     * "abcdef" and the cursor at 3, the result is "abc" + placeholder + "def", and both position
     * calls set 4.
     */
    private void insertSectionSign() {
        if (!canEdit() || nameBox == null) return;
        int cursor = nameBox.method_1881();
        String current = nameBox.method_1882();
        if (current.length() + 1 > ITEM_NAME_MAX_LENGTH) return;
        String updated = current.substring(0, cursor) + SECTION_SIGN_PLACEHOLDER + current.substring(cursor);
        nameBox.method_1852(updated);
        int next = cursor + 1;
        nameBox.method_1875(next);
        nameBox.method_1884(next);
        error = class_2561.method_43473();
    }

    /**
     * Only one overlay can exist at a time. The starting color is the one in effect at the cursor.
     * Clearing focus keeps universalBlock$getFocusedTextInput at null while the picker is open.
     */
    private void openColorPicker() {
        if (!canEdit() || nameBox == null || colorPicker != null) return;
        int initialRgb = GuardFormattedName.colorAt(nameBox.method_1882(), nameBox.method_1881(), GuardFormattedName.DEFAULT_RGB);
        colorPicker = new RgbColorPickerOverlay(initialRgb, this::applyRgbColor, () -> colorPicker = null);
        method_25395(null);
        setAllEditBoxesFocused(false);
    }

    /**
     * A result longer than the maximum is dropped and the text stays unchanged. The picker closes
     * and the error clears either way.
     */
    private void applyRgbColor(int rgb) {
        GuardFormattedName.ColorApplication application = GuardFormattedName.applyRgbToCurrentSegment(
                nameBox.method_1882(), nameBox.method_1881(), rgb);
        if (application.value().length() <= ITEM_NAME_MAX_LENGTH) {
            nameBox.method_1852(application.value());
            nameBox.method_1875(application.cursor());
            nameBox.method_1884(application.cursor());
        }
        colorPicker = null;
        method_25395(null);
        nameBox.method_25365(false);
        error = class_2561.method_43473();
    }

    /**
     * A null value gives an empty box.
     */
    private static String toEditableItemName(String value) {
        return value == null ? "" : value.replace('§', SECTION_SIGN_PLACEHOLDER);
    }

    private static String fromEditableItemName(String value) {
        return value == null ? "" : value.replace(SECTION_SIGN_PLACEHOLDER, '§');
    }

    /**
     * An empty stack gets a fixed fallback name. Otherwise the name is the string of the stack's
     * method_7964 text.
     */
    private static String defaultItemName(class_1799 stack) {
        if (stack == null || stack.method_7960()) return "物品";
        return stack.method_7964().getString();
    }

    /**
     * Uses the color from the name's style first. If there is none, it uses the rarity's
     * formatting color. If that has no color value, it uses white 0xFFFFFF.
     */
    private static int defaultItemRgb(class_1799 stack) {
        if (stack == null || stack.method_7960()) return 0xFFFFFF;
        class_5251 currentColor = stack.method_7964().method_10866().method_10973();
        if (currentColor != null) return currentColor.method_27716();
        class_124 rarityColor = stack.method_7932().field_8908;
        return rarityColor.method_532() == null ? 0xFFFFFF : rarityColor.method_532();
    }

    /**
     * Values whose magnitude is below 0.0000005, half of the sixth decimal place, show as blank. A
     * blank box reads back as 0.0.
     */
    private static String optionalZeroText(double value) {
        return Math.abs(value) < 0.0000005D ? "" : GuardNumberFormat.compact(value);
    }

    /**
     * Drawn only for counts above 1, right-aligned so the text ends at x + 17. A count "64" of
     * width w starts at x + 17 - w. The offset applied to the pose is undone after drawing.
     */
    private void renderStackCount(class_332 graphics, class_1799 stack, int x, int y) {
        if (stack == null || stack.method_7960() || stack.method_7947() <= 1) return;
        String count = Integer.toString(stack.method_7947());
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0.0F, 0.0F, 200.0F);
        graphics.method_51433(field_22793, count, x + 17 - field_22793.method_1727(count), y + 9, 0xFFFFFF, true);
        graphics.method_51448().method_22909();
    }

    /**
     * Counts the characters after the first dot. "1.1234567" has length 9 and the dot at index 1,
     * so 9 - 1 - 1 = 7, which is more than 6, and the result is true.
     */
    private static boolean hasTooManyDecimalPlaces(String value) {
        if (value == null) return false;
        int dot = value.indexOf('.');
        return dot >= 0 && value.length() - dot - 1 > 6;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25434(graphics);
        Layout layout = layout();
        graphics.method_27534(field_22793, field_22785, layout.center, 12, 0xFFFFFF);

        if (!targetStack.method_7960() && itemId != null) {
            int itemX = layout.center - 151;
            int itemY = 24;
            graphics.method_51427(targetStack, itemX, itemY);
            renderStackCount(graphics, targetStack, itemX, itemY);
            String visibleName = field_22793.method_27523(targetStack.method_7964().getString(), 260);
            String visibleId = field_22793.method_27523(itemId.toString(), 260);
            graphics.method_51439(field_22793, class_2561.method_43470(visibleName), layout.center - 128, 28, 0xFFFFFF, false);
            graphics.method_51439(field_22793, class_2561.method_43470(visibleId), layout.center - 128, 41, 0xA0A0A0, false);
        }

        drawLabel(graphics, "screen.universal_block.direct.item_name", layout.leftX, layout.top - 11);
        drawLabel(graphics, "screen.universal_block.direct.uses", layout.rightX, layout.top - 11);
        drawLabel(graphics, "screen.universal_block.direct.percent", layout.leftX, layout.top + layout.rowGap - 11);
        drawLabel(graphics, "screen.universal_block.direct.fixed", layout.rightX, layout.top + layout.rowGap - 11);
        drawLabel(graphics, "screen.universal_block.material.penetration", layout.leftX, layout.top + layout.rowGap * 2 - 11);
        drawLabel(graphics, "screen.universal_block.material.cooldown", layout.rightX, layout.top + layout.rowGap * 2 - 11);
        drawLabel(graphics, "screen.universal_block.direct.splash", layout.rightX, layout.toggleY - 11);

        super.method_25394(graphics, mouseX, mouseY, delta);
        // The glyph is centered in the button and drawn in grey when the button is inactive.
        if (sectionSignButton != null) {
            int glyphX = sectionSignButton.method_46426()
                    + (sectionSignButton.method_25368() - field_22793.method_30880(SECTION_SIGN_GLYPH)) / 2;
            int glyphY = sectionSignButton.method_46427() + (sectionSignButton.method_25364() - field_22793.field_2000) / 2;
            graphics.method_51430(field_22793, SECTION_SIGN_GLYPH, glyphX, glyphY,
                    sectionSignButton.field_22763 ? 0xFFFFFF : 0xA0A0A0, false);
        }

        // Shows the fixed-decimal problem while the user types, but only when no other error is
        // already set.
        class_2561 displayedError = error;
        if (displayedError.getString().isEmpty() && hasTooManyDecimalPlaces(fixedBox.method_1882())) {
            displayedError = class_2561.method_43471("screen.universal_block.direct.fixed_decimals");
        }
        // Only one line is shown, chosen in this order: error, then status, then the
        // edit-permission notice.
        if (!displayedError.getString().isEmpty()) {
            graphics.method_27534(field_22793, displayedError, layout.center, layout.statusY, 0xFF5555);
        } else if (!status.getString().isEmpty()) {
            graphics.method_27534(field_22793, status, layout.center, layout.statusY, 0xFFFF55);
        } else if (!canEdit()) {
            graphics.method_27534(field_22793, class_2561.method_43471("screen.universal_block.cheat_required"),
                    layout.center, layout.statusY, 0xFF5555);
        }

        if (showHelp) {
            GuardHelpOverlay.render(graphics, field_22793, helpBounds(), helpItems());
        }
        if (colorPicker != null) {
            colorPicker.render(graphics, field_22793, field_22789, field_22790, mouseX, mouseY);
        }
    }

    private void drawLabel(class_332 graphics, String key, int x, int y) {
        graphics.method_51439(field_22793, class_2561.method_43471(key), x, y, 0xFFFFFF, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (colorPicker != null) return colorPicker.mouseClicked(mouseX, mouseY, button, field_22789, field_22790);
        // Right-clicking the section sign button opens the color picker.
        if (button == 1 && sectionSignButton != null && sectionSignButton.method_25405(mouseX, mouseY)) {
            openColorPicker();
            return true;
        }
        if (showHelp) {
            // While help is open, the help button still toggles help. Any other click is
            // swallowed, and a click outside the help box also closes it.
            boolean helpButton = mouseX >= 8.0D && mouseX < 28.0D && mouseY >= 8.0D && mouseY < 28.0D;
            if (helpButton) return super.method_25402(mouseX, mouseY, button);
            if (!helpBounds().contains(mouseX, mouseY)) showHelp = false;
            return true;
        }
        // Cleared before dispatch so that only a save failing during this same click sets it.
        errorBox = null;
        boolean handled = super.method_25402(mouseX, mouseY, button);
        // After a click on "§", focus returns to the name box so typing can continue at the
        // inserted sign.
        if (handled && sectionSignButton != null && sectionSignButton.method_25405(mouseX, mouseY)) {
            method_25395(nameBox);
            nameBox.method_25365(true);
        } else if (handled && errorBox != null) {
            method_25395(errorBox);
        } else if (button == 0 && !handled && !isMouseOverAnyEditBox(mouseX, mouseY)) {
            clearTextFocus();
        }
        return handled;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (colorPicker != null) return colorPicker.mouseDragged(mouseX, mouseY, button, field_22789, field_22790);
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (colorPicker != null) return colorPicker.mouseReleased();
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (colorPicker != null) return colorPicker.keyPressed(keyCode);
        if (isEditingText()) return super.method_25404(keyCode, scanCode, modifiers);
        if (GuardKeyMappings.OPEN_CONFIG.method_1417(keyCode, scanCode)) {
            // Pending presses of the key are drained first, then the screen closes.
            consumePendingClicks(GuardKeyMappings.OPEN_CONFIG);
            method_25419();
            return true;
        }
        // Handles the key bound to field_1822 on field_1690.
        if (field_22787 != null && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            openInventoryScreen();
            return true;
        }
        if (showHelp) {
            // With help open, Escape hides it and every other key is swallowed.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) showHelp = false;
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters are swallowed while the picker or help is open.
        return colorPicker != null || showHelp || super.method_25400(codePoint, modifiers);
    }

    private boolean isEditingText() {
        return (nameBox != null && nameBox.method_25370())
                || (usesBox != null && usesBox.method_25370())
                || (percentBox != null && percentBox.method_25370())
                || (fixedBox != null && fixedBox.method_25370())
                || (penetrationBox != null && penetrationBox.method_25370())
                || (intervalBox != null && intervalBox.method_25370())
                || (splashBox != null && splashBox.method_25370());
    }

    private void setAllEditBoxesFocused(boolean focused) {
        if (nameBox != null) nameBox.method_25365(focused);
        if (usesBox != null) usesBox.method_25365(focused);
        if (percentBox != null) percentBox.method_25365(focused);
        if (fixedBox != null) fixedBox.method_25365(focused);
        if (penetrationBox != null) penetrationBox.method_25365(focused);
        if (intervalBox != null) intervalBox.method_25365(focused);
        if (splashBox != null) splashBox.method_25365(focused);
    }

    @Override
    public class_342 universalBlock$getFocusedTextInput() {
        // Returns the focused child only when it is a class_342 that is also focused itself.
        // Otherwise it returns null.
        return method_25399() instanceof class_342 box && box.method_25370() ? box : null;
    }

    private boolean isMouseOverAnyEditBox(double mouseX, double mouseY) {
        return (nameBox != null && nameBox.method_25405(mouseX, mouseY))
                || (usesBox != null && usesBox.method_25405(mouseX, mouseY))
                || (percentBox != null && percentBox.method_25405(mouseX, mouseY))
                || (fixedBox != null && fixedBox.method_25405(mouseX, mouseY))
                || (penetrationBox != null && penetrationBox.method_25405(mouseX, mouseY))
                || (intervalBox != null && intervalBox.method_25405(mouseX, mouseY))
                || (splashBox != null && splashBox.method_25405(mouseX, mouseY));
    }

    private void clearTextFocus() {
        method_25395(null);
        setAllEditBoxesFocused(false);
    }

    /**
     * Returns to the parent when it is a class_490 or class_481. Otherwise it builds a class_481
     * when field_1761.method_2914() holds and method_1562 exists, and a class_490 in every other
     * case.
     */
    private void openInventoryScreen() {
        if (field_22787 == null || field_22787.field_1724 == null) return;
        consumePendingClicks(field_22787.field_1690.field_1822);
        if (parent instanceof class_490 || parent instanceof class_481) {
            field_22787.method_1507(parent);
        } else if (field_22787.field_1761 != null && field_22787.field_1761.method_2914()
                && field_22787.method_1562() != null) {
            field_22787.method_1507(new class_481(
                    field_22787.field_1724, field_22787.method_1562().method_45735(),
                    field_22787.field_1690.method_47395().method_41753()));
        } else {
            field_22787.method_1507(new class_490(field_22787.field_1724));
        }
    }

    /**
     * Loops until method_1436 reports nothing left, so none of the stored presses fire again after
     * this screen is left.
     */
    private static void consumePendingClicks(class_304 mapping) {
        while (mapping.method_1436()) {
            // A held key can accumulate click events; consume them before returning.
        }
    }

    /**
     * Starts at x 34, just right of the help button, which spans 8 to 28. The box width is held
     * between 120 and 520: at screen width 400, 400 - 34 - 8 = 358 is used as is.
     */
    private GuardHelpOverlay.Bounds helpBounds() {
        int left = 34;
        int availableWidth = Math.max(120, field_22789 - left - 8);
        int boxWidth = Math.min(520, availableWidth);
        return GuardHelpOverlay.bounds(field_22793, left, 8, boxWidth, helpItems());
    }

    private static List<class_2561> helpItems() {
        return List.of(
                class_2561.method_43471("screen.universal_block.direct.help.name"),
                class_2561.method_43471("screen.universal_block.direct.help.enabled"),
                class_2561.method_43471("screen.universal_block.direct.help.uses"),
                class_2561.method_43471("screen.universal_block.direct.help.damage"),
                class_2561.method_43471("screen.universal_block.direct.help.penetration"),
                class_2561.method_43471("screen.universal_block.direct.help.interval"),
                class_2561.method_43471("screen.universal_block.direct.help.splash"));
    }

    @Override
    public void method_25419() {
        // Does nothing when there is no client.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    /**
     * Worked example at 320 by 240: fieldWidth = max(104, min(150, (320 - 96) / 2)) = 112,
     * totalWidth 240, leftX 40, rightX 168, top = max(58, min(78, 50)) = 58, toggleY 184, buttonsY
     * 214, statusY = min(229, 239) = 229.
     */
    private Layout layout() {
        int center = field_22789 / 2;
        int gap = 16;
        int fieldWidth = Math.max(104, Math.min(150, (field_22789 - 80 - gap) / 2));
        int totalWidth = fieldWidth * 2 + gap;
        int leftX = center - totalWidth / 2;
        int rightX = leftX + fieldWidth + gap;
        int top = Math.max(58, Math.min(78, field_22790 - 190));
        int rowGap = 42;
        int toggleY = top + rowGap * 3;
        int buttonsY = toggleY + 30;
        int statusY = Math.min(field_22790 - 11, buttonsY + 25);
        return new Layout(center, leftX, rightX, top, rowGap, fieldWidth, toggleY, buttonsY, statusY);
    }

    /**
     * Recomputed on every call, so positions follow the current screen size. init and render read
     * their positions from the same method, which keeps labels and widgets aligned.
     */
    @Environment(EnvType.CLIENT)
    private record Layout(int center, int leftX, int rightX, int top, int rowGap, int fieldWidth,
                          int toggleY, int buttonsY, int statusY) {}
}
