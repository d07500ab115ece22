/*
 * Shows a form for creating or editing a guard material: a name box, five numeric boxes, a
 * section-sign button, Save, Cancel and a help toggle. While the name is being edited, each '§' is
 * swapped for a placeholder, and the swap is reversed on save. Save checks the fields in a fixed
 * order and stops at the first failure, putting its message on screen and focusing that box. It
 * then takes one of three paths: a preset update sent through GuardClientController, a new custom
 * material, or an update to an existing one. After that, onSaved receives the result and the
 * parent screen is restored. Mouse and key events go first to an open color picker, then to the
 * help overlay, and only then to normal widget handling.
 */
package com.bravavia.universalblock.client.screen;

import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.client.GuardClientController;
import com.bravavia.universalblock.client.GuardClientMaterialCatalog;
import com.bravavia.universalblock.client.GuardNumberFormat;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/**
 * Whether the boxes can be edited is decided once in method_25426 from canEditMaterials. When
 * builtinPreset is set, the name box and the section-sign button are also locked, because presets
 * keep their stored id and display name.
 */
@Environment(EnvType.CLIENT)
public final class CustomMaterialEditScreen extends class_437 implements GuardTextInputPriorityScreen {
    /**
     * insertSectionSign and applyRgbColor check this cap before they replace the text, so changes
     * made by buttons or the picker stay within the limit set on the box.
     */
    private static final int MATERIAL_NAME_MAX_LENGTH = Short.MAX_VALUE;
    // Stands in for '§' while editing so the edit box does not strip it
    private static final char SECTION_SIGN_PLACEHOLDER = '\uE000';
    /**
     * Drawn over the section-sign button in method_25394 and centered using its measured width and
     * field_2000.
     */
    private static final class_5481 SECTION_SIGN_GLYPH = class_5481.method_30741('§', class_2583.field_24360);

    /**
     * Restored both by a successful save and by method_25419.
     */
    private final class_437 parent;
    /**
     * Null means create mode; it picks the title key and the save path.
     */
    private final GuardMaterial editing;
    /**
     * When true, save takes the id and display name from editing and ignores the typed name.
     */
    private final boolean builtinPreset;
    /**
     * Called only after a successful save, before the parent is restored.
     */
    private final Consumer<GuardMaterial> onSaved;
    private class_342 nameBox;
    private class_342 toughnessBox;
    private class_342 firmnessBox;
    private class_342 thresholdBox;
    private class_342 penetrationBox;
    private class_342 cooldownBox;
    private class_4185 sectionSignButton;
    /**
     * Toggled by the '?' button; while true, clicks and keys are consumed by the help handling.
     */
    private boolean showHelp;
    /**
     * Empty text means no error; method_25394 draws it only when its string is non-empty.
     */
    private class_2561 error = class_2561.method_43473();
    /**
     * Non-null while the overlay is open, and the overlay then receives every mouse and key event;
     * its second callback sets this back to null.
     */
    private RgbColorPickerOverlay colorPicker;
    // The box a failed save focused; refocused after the click, which leaves focus on Save.
    private class_342 errorBox;

    /**
     * Opens the non-preset form; a null editing gives create mode.
     */
    public CustomMaterialEditScreen(class_437 parent, GuardMaterial editing, Consumer<GuardMaterial> onSaved) {
        this(parent, editing, false, onSaved);
    }

    public CustomMaterialEditScreen(
            class_437 parent,
            GuardMaterial editing,
            boolean builtinPreset,
            Consumer<GuardMaterial> onSaved
    ) {
        // The title key depends only on whether editing is null, not on builtinPreset.
        super(class_2561.method_43471(
                editing == null ? "screen.universal_block.material.create" : "screen.universal_block.material.edit"
        ));
        this.parent = parent;
        this.editing = editing;
        this.builtinPreset = builtinPreset;
        this.onSaved = onSaved;
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2;
        // The top row sits 112 pixels above mid-height but never above 18: a height of 240 gives
        // max(18, 8) = 18, and 480 gives 128. method_25394 repeats this formula, so both must
        // change together.
        int y = Math.max(18, this.field_22790 / 2 - 112);
        // Read once here, so a permission change while the screen is open only takes effect when
        // method_25426 runs again.
        boolean canCheat = canEditMaterials();
        this.nameBox = new GuardEditBox(this.field_22793, x - 100, y, 200, 20, class_2561.method_43471("screen.universal_block.material.name"));
        this.toughnessBox = numberBox(x, y + 32, "screen.universal_block.material.toughness");
        this.firmnessBox = numberBox(x, y + 64, "screen.universal_block.material.firmness");
        this.thresholdBox = numberBox(x, y + 96, "screen.universal_block.material.threshold");
        this.penetrationBox = numberBox(x, y + 128, "screen.universal_block.material.penetration");
        this.cooldownBox = numberBox(x, y + 160, "screen.universal_block.material.cooldown");
        this.nameBox.method_1880(MATERIAL_NAME_MAX_LENGTH);
        // The formatter gets the whole text plus the visible slice's start and end offsets; for
        // example, 5 visible characters at offset 10 give 10 to 15. This lets formatting codes
        // earlier in the name affect the slice.
        this.nameBox.method_1854((visible, offset) -> GuardFormattedName.format(this.nameBox.method_1882(), offset, offset + visible.length(), GuardFormattedName.DEFAULT_RGB));
        ((GuardEditBox) this.nameBox).setOutlineDarkFormattedText(true);
        // The name needs permission and a non-preset material; the numeric boxes need only
        // permission.
        this.nameBox.method_1888(canCheat && !this.builtinPreset);
        this.toughnessBox.method_1888(canCheat);
        this.firmnessBox.method_1888(canCheat);
        this.thresholdBox.method_1888(canCheat);
        this.penetrationBox.method_1888(canCheat);
        this.cooldownBox.method_1888(canCheat);
        this.nameBox.field_22763 = canCheat && !this.builtinPreset;
        this.toughnessBox.field_22763 = canCheat;
        this.firmnessBox.field_22763 = canCheat;
        this.thresholdBox.field_22763 = canCheat;
        this.penetrationBox.field_22763 = canCheat;
        this.cooldownBox.field_22763 = canCheat;
        this.nameBox.method_1860(0xA0A0A0);
        this.toughnessBox.method_1860(0xA0A0A0);
        this.firmnessBox.method_1860(0xA0A0A0);
        this.thresholdBox.method_1860(0xA0A0A0);
        this.penetrationBox.method_1860(0xA0A0A0);
        this.cooldownBox.method_1860(0xA0A0A0);
        // In create mode the boxes start empty, and save reports empty boxes as missing input.
        if (this.editing != null) {
            // Stored '§' characters become the placeholder before they reach the box.
            this.nameBox.method_1852(toEditableMaterialName(this.editing.displayName()));
            this.toughnessBox.method_1852(GuardNumberFormat.compact(this.editing.materialToughness()));
            this.firmnessBox.method_1852(GuardNumberFormat.compact(this.editing.firmness()));
            this.thresholdBox.method_1852(GuardNumberFormat.compact(this.editing.perfectThreshold()));
            this.penetrationBox.method_1852(GuardNumberFormat.compact(this.editing.minPenetration()));
            this.cooldownBox.method_1852(GuardNumberFormat.compact(this.editing.baseCooldownSeconds()));
        }
        method_37063(this.nameBox);
        method_37063(this.toughnessBox);
        method_37063(this.firmnessBox);
        method_37063(this.thresholdBox);
        method_37063(this.penetrationBox);
        method_37063(this.cooldownBox);
        // A left click inserts a placeholder. A right click is caught earlier, in method_25402,
        // and opens the color picker. The label is drawn again in method_25394 with an explicit
        // color that reflects the enabled state.
        this.sectionSignButton = class_4185.method_46430(class_2561.method_43470("§"), button -> insertSectionSign())
                .method_46434(x - 126, y, 20, 20)
                .method_46431();
        this.sectionSignButton.field_22763 = canCheat && !this.builtinPreset;
        method_37063(this.sectionSignButton);
        class_4185 save = class_4185.method_46430(class_2561.method_43471("screen.universal_block.save"), button -> save())
                .method_46434(x - 102, y + 194, 100, 20)
                .method_46431();
        // save() also checks permission itself and sets the cheat_required error if it fails.
        save.field_22763 = canCheat;
        method_37063(save);
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> method_25419())
                .method_46434(x + 2, y + 194, 100, 20)
                .method_46431());
        // This 8-to-28 square is hard-coded in method_25402, so the button can still toggle help
        // while the overlay is shown.
        method_37063(class_4185.method_46430(class_2561.method_43470("?"), button -> showHelp = !showHelp)
                .method_46434(8, 8, 20, 20)
                .method_46431());
        // The screen starts with no focused widget and every box unfocused, so typing goes nowhere
        // until a box is clicked.
        method_25395(null);
        setAllEditBoxesFocused(false);
    }

    /**
     * True only when field_22787 and its field_1724 are non-null and method_5687(2) returns true;
     * every editing path checks this.
     */
    private boolean canEditMaterials() {
        return this.field_22787 != null && this.field_22787.field_1724 != null && this.field_22787.field_1724.method_5687(2);
    }

    private void insertSectionSign() {
        if (!canEditMaterials() || this.builtinPreset || this.nameBox == null) {
            return;
        }
        int cursor = this.nameBox.method_1881();
        String current = this.nameBox.method_1882();
        // Insertion is refused once the text has reached MATERIAL_NAME_MAX_LENGTH.
        if (current.length() + 1 > MATERIAL_NAME_MAX_LENGTH) {
            return;
        }
        // The placeholder goes in at the cursor, not at the end: 'abc' with the cursor at 1
        // becomes 'a' + placeholder + 'bc', and the cursor moves to 2.
        String updated = current.substring(0, cursor) + SECTION_SIGN_PLACEHOLDER + current.substring(cursor);
        this.nameBox.method_1852(updated);
        int cursorAfterInsertion = cursor + 1;
        this.nameBox.method_1875(cursorAfterInsertion);
        this.nameBox.method_1884(cursorAfterInsertion);
        // A successful insert clears any earlier validation message.
        this.error = class_2561.method_43473();
    }

    private void openColorPicker() {
        // Only one picker at a time, and none for presets or without permission.
        if (!canEditMaterials() || this.builtinPreset || this.nameBox == null || this.colorPicker != null) {
            return;
        }
        // The picker starts from the color in effect at the cursor, falling back to DEFAULT_RGB.
        int initialRgb = GuardFormattedName.colorAt(
                this.nameBox.method_1882(), this.nameBox.method_1881(), GuardFormattedName.DEFAULT_RGB
        );
        // The first callback receives the chosen color; the second only clears colorPicker.
        this.colorPicker = new RgbColorPickerOverlay(initialRgb, this::applyRgbColor, () -> this.colorPicker = null);
        method_25395(null);
        // Every box loses focus while the picker is open.
        setAllEditBoxesFocused(false);
    }

    /**
     * Recolors the segment around the cursor through GuardFormattedName, which returns new text
     * and a new cursor position.
     */
    private void applyRgbColor(int rgb) {
        GuardFormattedName.ColorApplication application =
                GuardFormattedName.applyRgbToCurrentSegment(
                        this.nameBox.method_1882(), this.nameBox.method_1881(), rgb
                );
        // A result over the limit is dropped without a message, but the picker still closes and
        // the error still clears below.
        if (application.value().length() <= MATERIAL_NAME_MAX_LENGTH) {
            this.nameBox.method_1852(application.value());
            this.nameBox.method_1875(application.cursor());
            this.nameBox.method_1884(application.cursor());
        }
        this.colorPicker = null;
        method_25395(null);
        this.nameBox.method_25365(false);
        this.error = class_2561.method_43473();
    }

    /**
     * Null becomes an empty string; used when loading editing.displayName().
     */
    private static String toEditableMaterialName(String value) {
        return value == null ? "" : value.replace('§', SECTION_SIGN_PLACEHOLDER);
    }

    /**
     * Reverses toEditableMaterialName; save applies it to the name box text before checking for a
     * blank name.
     */
    private static String fromEditableMaterialName(String value) {
        return value == null ? "" : value.replace(SECTION_SIGN_PLACEHOLDER, '§');
    }

    /**
     * Number boxes use the same x and width as the name box, a 325-character cap, and
     * isNumberInput as their input filter.
     */
    private class_342 numberBox(int x, int y, String key) {
        class_342 box = new GuardEditBox(this.field_22793, x - 100, y, 200, 20, class_2561.method_43471(key));
        box.method_1880(325);
        box.method_1890(CustomMaterialEditScreen::isNumberInput);
        return box;
    }

    /**
     * Checks in a fixed order (permission, name, toughness, firmness, threshold, penetration,
     * cooldown) and stops at the first failure, so only one error shows and only that box gets
     * focus.
     */
    private void save() {
        if (!canEditMaterials()) {
            this.error = class_2561.method_43471("screen.universal_block.cheat_required");
            return;
        }
        String materialName = fromEditableMaterialName(this.nameBox.method_1882());
        // A name made only of spaces counts as blank; messages here are literal text, not
        // translation keys.
        if (materialName == null || materialName.isBlank()) {
            showFieldError(this.nameBox, "材料名称未输入");
            return;
        }
        Double materialToughness = readRequiredNumber(this.toughnessBox, "坚固值", false);
        if (materialToughness == null) {
            return;
        }
        Double firmness = readRequiredNumber(this.firmnessBox, "韧性", false);
        if (firmness == null) {
            return;
        }
        // Only the threshold must be strictly above zero; the other four fields accept 0.
        Double threshold = readRequiredNumber(this.thresholdBox, "完美格挡阈值", true);
        if (threshold == null) {
            return;
        }
        Double penetration = readRequiredNumber(this.penetrationBox, "最低穿透值", false);
        if (penetration == null) {
            return;
        }
        Double cooldown = readRequiredNumber(this.cooldownBox, "格挡间隙（冷却/秒）", false);
        if (cooldown == null) {
            return;
        }
        try {
            GuardMaterial result;
            // For presets the typed name is ignored: the id and display name come from editing.
            if (this.builtinPreset) {
                if (this.editing == null) {
                    // Thrown inside the try, so the catch turns it into the on-screen error.
                    throw new IllegalStateException("预设材料缺少标识");
                }
                result = new GuardMaterial(
                        this.editing.id(),
                        this.editing.displayName(),
                        materialToughness,
                        firmness,
                        threshold,
                        penetration,
                        cooldown,
                        false
                );
                // Presets are only sent through GuardClientController; this path does not call
                // GuardClientMaterialCatalog.
                GuardClientController.sendPresetUpdate(result);
            } else if (this.editing == null) {
                result = GuardClientMaterialCatalog.createCustomMaterial(
                        materialName,
                        materialToughness,
                        firmness,
                        threshold,
                        penetration,
                        cooldown
                );
            } else {
                // An existing custom material is addressed by editing.id().method_12832().
                result = GuardClientMaterialCatalog.updateCustomMaterial(
                        this.editing.id().method_12832(),
                        materialName,
                        materialToughness,
                        firmness,
                        threshold,
                        penetration,
                        cooldown
                );
            }
            // onSaved runs before the parent is set. If it throws a RuntimeException, the catch
            // keeps this screen open and shows the message.
            this.onSaved.accept(result);
            if (this.field_22787 != null) {
                this.field_22787.method_1507(this.parent);
            }
        } catch (RuntimeException exception) {
            // A null exception message falls back to a fixed literal.
            this.error = class_2561.method_43470(exception.getMessage() == null ? "输入无效" : exception.getMessage());
        }
    }

    /**
     * Returns null after showing an error, or the parsed value otherwise. A lone '.' passes the
     * box filter, but Double.parseDouble rejects it, so it is reported as invalid input.
     */
    private Double readRequiredNumber(class_342 box, String fieldName, boolean strictlyPositive) {
        String text = box.method_1882();
        if (text == null || text.isBlank()) {
            showFieldError(box, fieldName + "为空");
            return null;
        }
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException exception) {
            showFieldError(box, fieldName + "输入无效");
            return null;
        }
        // Non-finite values are rejected. Strict mode fails at 0, while non-strict mode fails only
        // below 0: '0' fails for the threshold alone.
        if (!Double.isFinite(value) || (strictlyPositive ? value <= 0.0D : value < 0.0D)) {
            showFieldError(box, fieldName + (strictlyPositive ? "必须大于0" : "不能小于0"));
            return null;
        }
        return value;
    }

    /**
     * Records the box so method_25402 can give it focus back after the Save click.
     */
    private void showFieldError(class_342 box, String message) {
        this.error = class_2561.method_43470(message);
        method_25395(box);
        box.method_25365(true);
        this.errorBox = box;
    }

    private static boolean isNumberInput(String value) {
        // Allows digits with an optional fraction of up to six digits, or a fraction alone: '12',
        // '12.', '.5' and '12.123456' pass, while '12.1234567', '-1' and '1e5' fail. An empty
        // string is allowed so the box can be cleared.
        return value.isEmpty() || value.matches("(?:[0-9]+(?:\\.[0-9]{0,6})?|\\.[0-9]{0,6})");
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Drawing order is background, title and labels, then widgets through super, then the
        // glyph, the error, help and the picker, so the picker ends up on top.
        method_25434(graphics);
        int x = this.field_22789 / 2;
        int y = Math.max(18, this.field_22790 / 2 - 112);
        // The title sits 28 pixels above the first box, and each label sits 11 pixels above its
        // box.
        graphics.method_27534(this.field_22793, this.field_22785, x, y - 28, 0xFFFFFF);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.name"), x - 100, y - 11, 0xFFFFFF, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.toughness"), x - 100, y + 21, 0xFFFFFF, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.firmness"), x - 100, y + 53, 0xFFFFFF, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.threshold"), x - 100, y + 85, 0xFFFFFF, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.penetration"), x - 100, y + 117, 0xFFFFFF, false);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.material.cooldown"), x - 100, y + 149, 0xFFFFFF, false);
        super.method_25394(graphics, mouseX, mouseY, delta);
        if (this.sectionSignButton != null) {
            // Centering example: a 20-wide button and a 6-wide glyph give an offset of (20 - 6) /
            // 2 = 7.
            int glyphX = this.sectionSignButton.method_46426()
                    + (this.sectionSignButton.method_25368() - this.field_22793.method_30880(SECTION_SIGN_GLYPH)) / 2;
            int glyphY = this.sectionSignButton.method_46427() + (this.sectionSignButton.method_25364() - this.field_22793.field_2000) / 2;
            graphics.method_51430(
                    this.field_22793,
                    SECTION_SIGN_GLYPH,
                    glyphX,
                    glyphY,
                    this.sectionSignButton.field_22763 ? 0xFFFFFF : 0xA0A0A0,
                    false
            );
        }
        if (!this.error.getString().isEmpty()) {
            // Drawn 24 pixels below the Save and Cancel row at y + 194.
            graphics.method_27534(this.field_22793, this.error, x, y + 218, 0xFF5555);
        }
        if (this.showHelp) {
            GuardHelpOverlay.render(graphics, this.field_22793, helpBounds(), helpItems());
        }
        if (this.colorPicker != null) {
            this.colorPicker.render(graphics, this.field_22793, this.field_22789, this.field_22790, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click priority: an open picker takes every click, then a right click on the section-sign
        // button, then the help overlay, then normal widgets.
        if (this.colorPicker != null) {
            return this.colorPicker.mouseClicked(mouseX, mouseY, button, this.field_22789, this.field_22790);
        }
        // Checked before help, so right-clicking the button opens the picker even while help is
        // shown.
        if (button == 1 && this.sectionSignButton != null && this.sectionSignButton.method_25405(mouseX, mouseY)) {
            openColorPicker();
            return true;
        }
        if (this.showHelp) {
            // While help shows, only clicks on the '?' square reach the widgets, so help can be
            // toggled off. A click outside the help box closes it, and every click is consumed.
            boolean helpButton = mouseX >= 8.0D && mouseX < 28.0D && mouseY >= 8.0D && mouseY < 28.0D;
            if (helpButton) {
                return super.method_25402(mouseX, mouseY, button);
            }
            if (!helpBounds().contains(mouseX, mouseY)) {
                this.showHelp = false;
            }
            return true;
        }
        this.errorBox = null;
        boolean handled = super.method_25402(mouseX, mouseY, button);
        // After a click on the section-sign button, focus returns to the name box so typing can
        // continue after the insert.
        if (handled && this.sectionSignButton != null && this.sectionSignButton.method_25405(mouseX, mouseY)) {
            method_25395(this.nameBox);
            this.nameBox.method_25365(true);
        } else if (handled && this.errorBox != null) {
            method_25395(this.errorBox);
        } else if (button == 0 && !handled && !isMouseOverAnyEditBox(mouseX, mouseY)) {
            clearTextFocus();
        }
        return handled;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.colorPicker != null) {
            // Drags go only to the picker while it is open.
            return this.colorPicker.mouseDragged(mouseX, mouseY, button, this.field_22789, this.field_22790);
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.colorPicker != null) {
            // Releases also go only to the picker while it is open.
            return this.colorPicker.mouseReleased();
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.colorPicker != null) {
            // Keys go only to the picker while it is open.
            return this.colorPicker.keyPressed(keyCode);
        }
        if (this.showHelp) {
            // With help open, only Escape does anything and it just hides help,
            // leaving the screen open.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.showHelp = false;
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters are swallowed while the picker or help is open, so they never reach a
        // box behind the overlay.
        return this.colorPicker != null || this.showHelp || super.method_25400(codePoint, modifiers);
    }

    @Override
    public class_342 universalBlock$getFocusedTextInput() {
        // Returns the focused child only when it is an edit box that reports focus through
        // method_25370; otherwise returns null.
        return this.method_25399() instanceof class_342 box && box.method_25370() ? box : null;
    }

    /**
     * Used by method_25402 to tell a click on empty space from a click on a box.
     */
    private boolean isMouseOverAnyEditBox(double mouseX, double mouseY) {
        return (this.nameBox != null && this.nameBox.method_25405(mouseX, mouseY))
                || (this.toughnessBox != null && this.toughnessBox.method_25405(mouseX, mouseY))
                || (this.firmnessBox != null && this.firmnessBox.method_25405(mouseX, mouseY))
                || (this.thresholdBox != null && this.thresholdBox.method_25405(mouseX, mouseY))
                || (this.penetrationBox != null && this.penetrationBox.method_25405(mouseX, mouseY))
                || (this.cooldownBox != null && this.cooldownBox.method_25405(mouseX, mouseY));
    }

    private void clearTextFocus() {
        this.method_25395(null);
        this.setAllEditBoxesFocused(false);
    }

    /**
     * Null checks let this run before method_25426 has created the boxes.
     */
    private void setAllEditBoxesFocused(boolean focused) {
        if (this.nameBox != null) {
            this.nameBox.method_25365(focused);
        }
        if (this.toughnessBox != null) {
            this.toughnessBox.method_25365(focused);
        }
        if (this.firmnessBox != null) {
            this.firmnessBox.method_25365(focused);
        }
        if (this.thresholdBox != null) {
            this.thresholdBox.method_25365(focused);
        }
        if (this.penetrationBox != null) {
            this.penetrationBox.method_25365(focused);
        }
        if (this.cooldownBox != null) {
            this.cooldownBox.method_25365(focused);
        }
    }

    private GuardHelpOverlay.Bounds helpBounds() {
        int left = 34;
        // The panel starts at x = 34, to the right of the '?' button. Its width is min(430,
        // max(120, width - 42)): a width of 300 gives 258, and a width of 100 gives 120.
        int availableWidth = Math.max(120, this.field_22789 - left - 8);
        int boxWidth = Math.min(430, availableWidth);
        return GuardHelpOverlay.bounds(this.field_22793, left, 8, boxWidth, helpItems());
    }

    private static List<class_2561> helpItems() {
        // Builds a new list on each call; helpBounds and method_25394 both use it, so bounds and
        // rendering always see the same six items.
        return List.of(
                class_2561.method_43471("screen.universal_block.material_help.color"),
                class_2561.method_43471("screen.universal_block.material_help.toughness"),
                class_2561.method_43471("screen.universal_block.material_help.firmness"),
                class_2561.method_43471("screen.universal_block.material_help.threshold"),
                class_2561.method_43471("screen.universal_block.material_help.penetration"),
                class_2561.method_43471("screen.universal_block.material_help.cooldown")
        );
    }

    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
