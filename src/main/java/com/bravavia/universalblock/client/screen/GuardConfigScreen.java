/*
 * Shows a client-side screen for choosing the guard material for one item stack, with a fixed list
 * of built-in materials on the left and a paged list of custom materials on the right. Clicking a
 * material button selects it, and a double click opens the material editor. The assign, clear,
 * create, edit and delete buttons change the local stack or the client material catalog and send a
 * binding packet to the server. Every editing action first checks the player's permission level
 * and does nothing without it. Selection, page and status live in fields and survive each widget
 * rebuild, so each rebuild redraws the buttons from those fields.
 */
package com.bravavia.universalblock.client.screen;

import com.bravavia.universalblock.api.GuardLegacyText;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardMaterialText;
import com.bravavia.universalblock.api.GuardProfile;
import com.bravavia.universalblock.client.GuardClientController;
import com.bravavia.universalblock.client.GuardClientMaterialCatalog;
import com.bravavia.universalblock.client.GuardKeyMappings;
import com.bravavia.universalblock.client.GuardNumberFormat;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.GuardItemCategory;
import com.bravavia.universalblock.guard.GuardProfileResolver;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardItemTarget;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1144;
import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_6382;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GuardConfigScreen extends class_437 {
    /**
     * Number of custom materials shown per page; with 13 custom materials the pages are 0, 1 and
     * 2, and page 2 shows only the thirteenth.
     */
    private static final int PAGE_SIZE = 6;
    /**
     * Vertical spacing and height of each material row, used for both columns so rows line up.
     */
    private static final int ROW_HEIGHT = 13;
    /**
     * Two clicks on the same material no more than this many milliseconds apart count as a double
     * click.
     */
    private static final long DOUBLE_CLICK_WINDOW_MS = 350L;

    private final class_437 parent;
    private final class_1799 targetStack;
    private final GuardItemTarget target;
    private final class_2960 itemId;
    private GuardMaterial selectedMaterial;
    /**
     * True when selectedMaterial comes from the built-in list; edit, delete, assign and the sync
     * callbacks all branch on it, so it must change together with selectedMaterial.
     */
    private boolean selectedBuiltin;
    /**
     * Id and time of the previous material click, kept only for double-click detection and reset
     * whenever the selection is dropped.
     */
    private class_2960 lastClickedMaterial;
    private long lastMaterialClickTime;
    /**
     * Current custom-material page, zero-based; it is clamped on every init and on sync, so it may
     * briefly hold an out-of-range value after the page buttons change it.
     */
    private int page;
    private boolean showHelp;
    /**
     * Message shown above the bottom buttons; an empty text means no message, which lets render
     * fall back to the permission hint.
     */
    private class_2561 status = class_2561.method_43473();

    /**
     * Picks the screen for a stack: a null stack becomes the empty stack, and empty stacks or
     * stacks whose category uses the material page get this screen, while every other stack opens
     * the direct item config screen.
     */
    public static class_437 createFor(final class_437 parent,
                                      final class_1799 targetStack,
                                      final GuardItemTarget target) {
        final class_1799 safeStack = targetStack == null ? class_1799.field_8037 : targetStack;
        if (safeStack.method_7960() || GuardItemCategory.usesMaterialPage(safeStack)) {
            return new GuardConfigScreen(parent, safeStack, target);
        }
        return new DirectItemGuardConfigScreen(parent, safeStack, target);
    }

    public GuardConfigScreen(final class_437 parent,
                             final class_1799 targetStack,
                             final GuardItemTarget target) {
        super(class_2561.method_43471("screen.universal_block.title"));
        this.parent = parent;
        // Null is replaced by the empty stack so the rest of the class can call stack methods
        // without null checks.
        this.targetStack = targetStack == null ? class_1799.field_8037 : targetStack;
        this.target = target;
        // itemId is looked up in the item registry and stays null for an empty stack; render
        // checks it before drawing the id line.
        this.itemId = this.targetStack.method_7960()
                ? null
                : class_7923.field_41178.method_10221(this.targetStack.method_7909());

        // Preselects the custom material the stack is already bound to, but only when the client
        // catalog knows that id; otherwise nothing is selected.
        GuardStackState.customMaterialId(this.targetStack)
                .flatMap(GuardClientMaterialCatalog::getCustomMaterial)
                .ifPresent(material -> {
                    this.selectedMaterial = material;
                    this.selectedBuiltin = false;
                });
    }

    @Override
    protected void method_25426() {
        final int centerX = this.field_22789 / 2;
        final int bottomY = this.field_22790 - 24;
        // Permission level 2 gates every editing control; canBind further excludes empty stacks
        // and shield items, which cannot hold a binding.
        final boolean canCheat = this.canEditCustom();
        final boolean canBind = canCheat
                && !this.targetStack.method_7960()
                && !(this.targetStack.method_7909() instanceof class_1819);
        // Without permission a custom selection is forgotten so no custom material shows as
        // selected, while a built-in selection is kept.
        if (!canCheat && !this.selectedBuiltin) {
            this.selectedMaterial = null;
            this.lastClickedMaterial = null;
            this.lastMaterialClickTime = 0L;
        }

        // Toggles right-click blocking in the local config, then sends the new value and relabels
        // this button in place without rebuilding the screen.
        this.method_37063(class_4185.method_46430(this.rightClickLabel(), button -> {
            GuardConfigManager.setRightClickBlocking(!GuardConfigManager.isRightClickBlocking());
            GuardClientController.sendRightClickSetting();
            button.method_25355(this.rightClickLabel());
        }).method_46434(centerX - 152, bottomY, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.method_25419())
                .method_46434(centerX + 2, bottomY, 150, 20).method_46431());

        final List<GuardMaterial> custom = GuardClientMaterialCatalog.customMaterials();
        // Integer division gives the last page index; with no custom materials (-1)/6 truncates to
        // 0 in Java, so there is always at least page 0.
        final int maxPage = Math.max(0, (custom.size() - 1) / PAGE_SIZE);
        this.page = Math.max(0, Math.min(this.page, maxPage));
        // end is exclusive and stops at the list size, so the last page may hold fewer than
        // PAGE_SIZE rows.
        final int end = Math.min(custom.size(), this.page * PAGE_SIZE + PAGE_SIZE);
        final List<GuardMaterial> builtins = GuardConfigManager.builtinMaterials();
        for (int i = 0; i < builtins.size(); i++) {
            final GuardMaterial material = builtins.get(i);
            // A built-in row is drawn selected only while the selection is built-in, so a custom
            // material with the same id is never marked here.
            final boolean selected = this.selectedBuiltin
                    && this.selectedMaterial != null
                    && this.selectedMaterial.id().equals(material.id());
            final TransparentMaterialButton button = new TransparentMaterialButton(
                    centerX - 154, 68 + i * ROW_HEIGHT, 144, ROW_HEIGHT,
                    material, selected, true, true);
            // Buttons stay visible but inactive without permission, which also greys their label
            // in the custom render method.
            button.field_22763 = canCheat;
            this.method_37063(button);
        }
        for (int i = this.page * PAGE_SIZE; i < end; i++) {
            final GuardMaterial material = custom.get(i);
            final boolean selected = !this.selectedBuiltin
                    && this.selectedMaterial != null
                    && this.selectedMaterial.id().equals(material.id());
            final TransparentMaterialButton button = new TransparentMaterialButton(
                    centerX + 12, 68 + (i - this.page * PAGE_SIZE) * ROW_HEIGHT, 140,
                    ROW_HEIGHT, material, selected, false, true);
            button.field_22763 = canCheat;
            this.method_37063(button);
        }
        final class_4185 previousPage = class_4185.method_46430(class_2561.method_43470("<"), button -> {
            // The click handlers repeat the permission check because permission can change while
            // the screen stays open.
            if (!this.canEditCustom()) {
                return;
            }
            this.page--;
            // Rebuilding the widgets re-runs init, which clamps the page and recreates the rows
            // for the new page.
            this.method_41843();
        }).method_46434(centerX + 12, 150, 32, 20).method_46431();
        // The previous button is enabled only above page 0 and the next button only below maxPage,
        // so the page stays in range from these buttons.
        previousPage.field_22763 = canCheat && this.page > 0;
        this.method_37063(previousPage);
        final class_4185 nextPage = class_4185.method_46430(class_2561.method_43470(">"), button -> {
            if (!this.canEditCustom()) {
                return;
            }
            this.page++;
            this.method_41843();
        }).method_46434(centerX + 120, 150, 32, 20).method_46431();
        nextPage.field_22763 = canCheat && this.page < maxPage;
        this.method_37063(nextPage);

        final class_4185 create = class_4185.method_46430(class_2561.method_43471("screen.universal_block.material.create"), button -> {
            if (this.field_22787 != null && this.canEditCustom()) {
                // Opens the editor with no material to create a new one; the callback selects the
                // created material as custom and sets the status, and the rebuild happens when
                // this screen is shown again.
                this.field_22787.method_1507(new CustomMaterialEditScreen(this, null, material -> {
                    this.selectedMaterial = material;
                    this.selectedBuiltin = false;
                    this.status = class_2561.method_43471("screen.universal_block.status.created");
                }));
            }
        }).method_46434(centerX + 12, 174, 140, 20).method_46431();
        create.field_22763 = canCheat;
        this.method_37063(create);
        final class_4185 edit = class_4185.method_46430(
                        class_2561.method_43471("screen.universal_block.material.edit"),
                        button -> this.openSelectedMaterialEditor())
                .method_46434(centerX + 12, 196, 68, 20).method_46431();
        // Edit works for both lists; the editor receives selectedBuiltin, while delete is limited
        // to custom materials.
        edit.field_22763 = canCheat && this.selectedMaterial != null;
        this.method_37063(edit);
        final class_4185 delete = class_4185.method_46430(
                        class_2561.method_43471("screen.universal_block.material.delete"),
                        button -> {
                            if (!this.canEditCustom()
                                    || this.selectedMaterial == null
                                    || this.selectedBuiltin) {
                                return;
                            }
                            final String deletedId = this.selectedMaterial.id().method_12832();
                            // Checks, before deleting, whether the target stack is bound to this
                            // material id, since the binding must also be cleared once the
                            // material is gone.
                            final boolean boundToTarget = GuardStackState.customMaterialId(this.targetStack)
                                    .map(deletedId::equals)
                                    .orElse(false);
                            GuardClientMaterialCatalog.deleteCustomMaterial(deletedId);
                            if (boundToTarget) {
                                this.clearTargetBinding();
                            }
                            this.selectedMaterial = null;
                            this.status = class_2561.method_43471("screen.universal_block.status.deleted");
                            this.method_41843();
                        })
                .method_46434(centerX + 84, 196, 68, 20).method_46431();
        delete.field_22763 = canCheat && this.selectedMaterial != null && !this.selectedBuiltin;
        this.method_37063(delete);

        final class_4185 assign = class_4185.method_46430(class_2561.method_43471("screen.universal_block.assign"), button -> {
            if (!this.canEditCustom() || this.selectedMaterial == null || this.selectedBuiltin) {
                return;
            }
            // Only custom materials can be assigned; the binding is written to the local stack and
            // sent by material path, not full id.
            this.applyTargetBinding(this.selectedMaterial.id().method_12832());
            this.status = class_2561.method_43471("screen.universal_block.status.saved");
            this.method_41843();
        }).method_46434(centerX - 152, 174, 140, 20).method_46431();
        // Assign needs canBind in addition to a custom selection, so empty stacks and shields
        // never offer it.
        assign.field_22763 = canBind && this.selectedMaterial != null && !this.selectedBuiltin;
        this.method_37063(assign);
        final class_4185 clear = class_4185.method_46430(
                        class_2561.method_43471("screen.universal_block.clear_assignment"),
                        button -> {
                            if (!this.canEditCustom()) {
                                return;
                            }
                            // Clearing also drops the selection and resets selectedBuiltin so no
                            // row stays outlined after the rebuild.
                            this.clearTargetBinding();
                            this.selectedMaterial = null;
                            this.selectedBuiltin = false;
                            this.status = class_2561.method_43471("screen.universal_block.status.cleared");
                            this.method_41843();
                        })
                .method_46434(centerX - 152, 196, 140, 20).method_46431();
        // Clear is enabled only when the stack carries something to remove, either a custom
        // material id or a direct guard config.
        clear.field_22763 = canBind && (GuardStackState.customMaterialId(this.targetStack).isPresent()
                || GuardStackState.directGuardConfig(this.targetStack).isPresent());
        this.method_37063(clear);
        // Shields and empty stacks get no advanced screen, which matches the canBind rule.
        if (!this.targetStack.method_7960() && !(this.targetStack.method_7909() instanceof class_1819)) {
            this.method_37063(class_4185.method_46430(
                            class_2561.method_43471("screen.universal_block.advanced"), button -> {
                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(
                                    new DirectItemGuardConfigScreen(this, this.targetStack, this.target));
                        }
                    })
                    .method_46434(this.field_22789 - 124, 8, 88, 20).method_46431());
        }
        // Toggles the help popover; render draws it and the mouse and key handlers change while it
        // is shown.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("?"), button -> this.showHelp = !this.showHelp)
                .method_46434(this.field_22789 - 28, 8, 20, 20).method_46431());
    }

    /**
     * Opens the editor for the current selection and sets the status to updated in its callback;
     * it returns early with no selection, no client or no permission.
     */
    private void openSelectedMaterialEditor() {
        if (this.selectedMaterial == null || this.field_22787 == null || !this.canEditCustom()) {
            return;
        }
        this.field_22787.method_1507(new CustomMaterialEditScreen(this, this.selectedMaterial, this.selectedBuiltin, material -> {
            this.selectedMaterial = material;
            this.status = class_2561.method_43471("screen.universal_block.status.updated");
        }));
    }

    /**
     * Records a click and returns whether it completes a double click: same material id as the
     * previous click and at most 350 ms later, for example clicks at 1000 and 1300 ms give true,
     * at 1000 and 1400 ms false. The click always becomes the new selection and the new reference
     * for the next click.
     */
    private boolean registerMaterialClick(final GuardMaterial material, final boolean builtin) {
        if (!this.canEditCustom()) {
            return false;
        }
        final long now = class_156.method_658();
        final boolean doubleClick = this.lastClickedMaterial != null
                && this.lastClickedMaterial.equals(material.id())
                && now - this.lastMaterialClickTime <= DOUBLE_CLICK_WINDOW_MS;
        this.lastClickedMaterial = material.id();
        this.lastMaterialClickTime = now;
        this.selectedMaterial = material;
        this.selectedBuiltin = builtin;
        return doubleClick;
    }

    /**
     * A double click opens the editor; a single click rebuilds the widgets so the new selection's
     * outline and the enabled states of edit, delete and assign update.
     */
    private void handleMaterialPress(final GuardMaterial material, final boolean builtin, final boolean doubleClick) {
        if (!this.canEditCustom()) {
            return;
        }
        if (doubleClick) {
            this.openSelectedMaterialEditor();
        } else {
            this.method_41843();
        }
    }

    private class_2561 rightClickLabel() {
        return class_2561.method_43471(GuardConfigManager.isRightClickBlocking()
                ? "screen.universal_block.right_click.on"
                : "screen.universal_block.right_click.off");
    }

    /**
     * True only when a client and player exist and the player has permission level 2.
     */
    private boolean canEditCustom() {
        return this.field_22787 != null
                && this.field_22787.field_1724 != null
                && this.field_22787.field_1724.method_5687(2);
    }

    /**
     * Called after the custom catalog changes: the custom selection is looked up again by id so it
     * points at the fresh material, or dropped with the double-click state when it was removed,
     * then the page is clamped to the new count and the widgets rebuilt.
     */
    public void onCustomMaterialsSynchronized() {
        if (this.selectedMaterial != null && !this.selectedBuiltin) {
            this.selectedMaterial = GuardClientMaterialCatalog
                    .getCustomMaterial(this.selectedMaterial.id().method_12832())
                    .orElse(null);
            if (this.selectedMaterial == null) {
                this.lastClickedMaterial = null;
                this.lastMaterialClickTime = 0L;
            }
        }
        final int customCount = GuardClientMaterialCatalog.customMaterials().size();
        final int maxPage = Math.max(0, (customCount - 1) / PAGE_SIZE);
        this.page = Math.max(0, Math.min(this.page, maxPage));
        this.method_41843();
    }

    /**
     * Same as the custom sync, but for built-in materials, matched by id path in the new built-in
     * list; when the selection disappears selectedBuiltin is also reset.
     */
    public void onBuiltinMaterialsSynchronized() {
        if (this.selectedMaterial != null && this.selectedBuiltin) {
            final String selectedId = this.selectedMaterial.id().method_12832();
            this.selectedMaterial = GuardConfigManager.builtinMaterials().stream()
                    .filter(material -> material.id().method_12832().equals(selectedId))
                    .findFirst()
                    .orElse(null);
            if (this.selectedMaterial == null) {
                this.selectedBuiltin = false;
                this.lastClickedMaterial = null;
                this.lastMaterialClickTime = 0L;
            }
        }
        this.method_41843();
    }

    /**
     * Writes the binding to the local stack only when the catalog has the material, and always
     * attempts to send it to the server.
     */
    private void applyTargetBinding(final String materialId) {
        if (!this.canEditCustom()) {
            return;
        }
        GuardClientMaterialCatalog.getCustomMaterial(materialId)
                .ifPresent(material -> GuardStackState.setCustomMaterial(this.targetStack, material, materialId));
        this.sendBinding(false, materialId);
    }

    /**
     * Removes both the custom material and the direct guard config from the local stack and sends
     * a clear packet with an empty id.
     */
    private void clearTargetBinding() {
        if (!this.canEditCustom()) {
            return;
        }
        GuardStackState.clearCustomMaterial(this.targetStack);
        GuardStackState.clearDirectGuardConfig(this.targetStack);
        this.sendBinding(true, "");
    }

    /**
     * Packet layout: clear flag, then the target, then for a non-clear binding the id (up to 128
     * chars), the formatted display name and five doubles in a fixed order that the receiver must
     * read back the same way. Nothing is sent when the channel cannot be sent on or the material
     * is no longer in the catalog.
     */
    private void sendBinding(final boolean clear, final String materialId) {
        if (!ClientPlayNetworking.canSend(GuardNetworking.CUSTOM_BINDING)) {
            return;
        }

        final class_2540 buffer = PacketByteBufs.create();
        buffer.writeBoolean(clear);
        this.target.write(buffer);
        if (!clear) {
            final var custom = GuardClientMaterialCatalog.getCustomMaterial(materialId);
            if (custom.isEmpty()) {
                return;
            }
            final GuardMaterial material = custom.get();
            buffer.method_10788(materialId, 128);
            buffer.method_10788(material.displayName(), GuardLegacyText.MAX_FORMATTED_NAME_LENGTH);
            buffer.writeDouble(material.materialToughness());
            buffer.writeDouble(material.firmness());
            buffer.writeDouble(material.perfectThreshold());
            buffer.writeDouble(material.minPenetration());
            buffer.writeDouble(material.baseCooldownSeconds());
        }
        ClientPlayNetworking.send(GuardNetworking.CUSTOM_BINDING, buffer);
    }

    @Override
    public void method_25394(final class_332 graphics,
                             final int mouseX,
                             final int mouseY,
                             final float partialTick) {
        // The background is drawn before super so the widgets appear on top, and the labels after
        // super appear above the widgets.
        this.method_25434(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        final int centerX = this.field_22789 / 2;
        graphics.method_27534(this.field_22793, this.field_22785, centerX, 12, 0xFFFFFF);
        if (!this.targetStack.method_7960() && this.itemId != null) {
            final int itemX = centerX - 151;
            final int itemY = 28;
            graphics.method_51427(this.targetStack, itemX, itemY);
            this.renderStackCount(graphics, this.targetStack, itemX, itemY);
            // Item name and id are each cut to 260 pixels so long names do not run off the header.
            final String visibleItemName = this.field_22793.method_27523(
                    this.targetStack.method_7964().getString(), 260);
            final String visibleItemId = this.field_22793.method_27523(this.itemId.toString(), 260);
            graphics.method_51439(this.field_22793, class_2561.method_43470(visibleItemName),
                    centerX - 128, 32, 0xFFFFFF, false);
            graphics.method_51439(this.field_22793, class_2561.method_43470(visibleItemId),
                    centerX - 128, 45, 0xA0A0A0, false);
        }

        graphics.method_51439(
                this.field_22793,
                class_2561.method_43471("screen.universal_block.builtin"),
                centerX - 152,
                56,
                0xFFFF55,
                false);
        if (!this.targetStack.method_7960()) {
            // Shows the profile the resolver currently gives for the stack, with the name cut to
            // 90 pixels, or a not-enabled message when no profile resolves.
            final Optional<GuardProfile> resolved = GuardProfileResolver.resolve(this.targetStack);
            final class_2561 current = resolved.map(profile -> {
                final GuardMaterial material = profile.material();
                final String name = this.field_22793.method_27523(GuardMaterialText.displayName(material).getString(), 90);
                return class_2561.method_43469(
                        "screen.universal_block.current",
                        name,
                        GuardNumberFormat.compact(material.materialToughness()),
                        GuardNumberFormat.compact(material.firmness()));
            }).orElseGet(
                    () -> class_2561.method_43471("screen.universal_block.not_enabled"));
            graphics.method_51439(this.field_22793, class_2561.method_43470("→"), centerX - 164, 160, 0xFFFFFF, false);
            // The current-profile line may shrink to 55% to fit its 140-pixel column.
            drawFittedText(graphics, current,
                    centerX - 152, 160, 140, 0xFFFFFF, 0.55F);
        }

        final int customCount = GuardClientMaterialCatalog.customMaterials().size();
        // Recomputed here from the live catalog so the page counter matches the rows, for example
        // 13 materials on page 0 reads 1 / 3.
        final int maxPage = Math.max(0, (customCount - 1) / PAGE_SIZE);
        graphics.method_51439(this.field_22793, class_2561.method_43471("screen.universal_block.custom"),
                centerX + 12, 56, 0x55FFFF, false);
        graphics.method_27534(
                this.field_22793,
                class_2561.method_43470((this.page + 1) + " / " + (maxPage + 1)),
                centerX + 82,
                156,
                0xA0A0A0);
        if (customCount == 0) {
            graphics.method_51439(
                    this.field_22793,
                    class_2561.method_43471("screen.universal_block.custom.empty"),
                    centerX + 12,
                    73,
                    0xA0A0A0,
                    false);
        }

        class_2561 bottomStatus = this.status;
        // With no status message and no permission, a permission hint is shown instead, in red
        // rather than yellow.
        if (bottomStatus.getString().isEmpty() && !this.canEditCustom()) {
            bottomStatus = class_2561.method_43471("screen.universal_block.cheat_required");
        }
        if (!bottomStatus.getString().isEmpty()) {
            graphics.method_27534(this.field_22793, bottomStatus, centerX, this.field_22790 - 34,
                    this.canEditCustom() ? 0xFFFF55 : 0xFF5555);
        }
        if (this.showHelp) {
            renderHelpPopover(graphics);
        }
    }

    @Override
    public boolean method_25402(final double mouseX, final double mouseY, final int button) {
        if (this.showHelp) {
            final boolean helpButton = mouseX >= this.field_22789 - 28
                    && mouseX < this.field_22789 - 8
                    && mouseY >= 8.0D
                    && mouseY < 28.0D;
            if (helpButton) {
                return super.method_25402(mouseX, mouseY, button);
            }
            if (!helpBounds().contains(mouseX, mouseY)) {
                this.showHelp = false;
            }
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(final int keyCode, final int scanCode, final int modifiers) {
        // The open-config key closes this screen; its queued presses are drained first so the same
        // press does not reopen it.
        if (GuardKeyMappings.OPEN_CONFIG.method_1417(keyCode, scanCode)) {
            consumePendingClicks(GuardKeyMappings.OPEN_CONFIG);
            this.method_25419();
            return true;
        }
        if (this.field_22787 != null
                && this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            openInventoryScreen();
            return true;
        }
        // While help is open all other keys are swallowed, and Escape closes only the popover
        // instead of the screen.
        if (this.showHelp) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.showHelp = false;
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void openInventoryScreen() {
        if (this.field_22787 == null || this.field_22787.field_1724 == null) {
            return;
        }
        consumePendingClicks(this.field_22787.field_1690.field_1822);
        // Returns to the parent when it already is an inventory or creative inventory screen,
        // opens a creative inventory when the interaction manager reports one and a connection
        // exists, and otherwise opens the survival inventory.
        if (this.parent instanceof class_490 || this.parent instanceof class_481) {
            this.field_22787.method_1507(this.parent);
        } else if (this.field_22787.field_1761 != null && this.field_22787.field_1761.method_2914()
                && this.field_22787.method_1562() != null) {
            // The creative screen is built from the player, the connection's enabled features and
            // a value read from the client options.
            this.field_22787.method_1507(new class_481(
                    this.field_22787.field_1724,
                    this.field_22787.method_1562().method_45735(),
                    this.field_22787.field_1690.method_47395().method_41753()));
        } else {
            this.field_22787.method_1507(new class_490(this.field_22787.field_1724));
        }
    }

    /**
     * Drains queued presses of a key binding by polling until it reports no more.
     */
    private static void consumePendingClicks(final class_304 mapping) {
        while (mapping.method_1436()) {
            // Drain presses already queued for this key.
        }
    }

    /**
     * Popover width is screen width minus 80, clamped to 220..330, and its right edge sits 34
     * pixels from the screen edge; at width 427 it is 330 wide spanning 63..393, while at width
     * 200 the left edge is clamped to 8.
     */
    private GuardHelpOverlay.Bounds helpBounds() {
        final int width = Math.min(330, Math.max(220, this.field_22789 - 80));
        final int right = this.field_22789 - 34;
        final int left = Math.max(8, right - width);
        return GuardHelpOverlay.bounds(this.field_22793, left, 8, width, helpItems());
    }

    private void renderHelpPopover(final class_332 graphics) {
        GuardHelpOverlay.render(graphics, this.field_22793, helpBounds(), helpItems());
    }

    private static List<class_2561> helpItems() {
        return List.of(
                class_2561.method_43471("screen.universal_block.help.line2"),
                class_2561.method_43471("screen.universal_block.help.line3"));
    }

    /**
     * Draws text at full size when it fits; otherwise scales it down to fit maxWidth but not below
     * minimumScale, so a 200-pixel text in 140 pixels is drawn at 0.7, while a 300-pixel text
     * stops at 0.55 and overflows to 165 pixels.
     */
    private void drawFittedText(final class_332 graphics,
                                final class_2561 text,
                                final int x,
                                final int y,
                                final int maxWidth,
                                final int color,
                                final float minimumScale) {
        final int textWidth = this.field_22793.method_27525(text);
        if (textWidth <= maxWidth) {
            graphics.method_51439(this.field_22793, text, x, y, color, false);
            return;
        }
        final float scale = Math.max(minimumScale, maxWidth / (float) textWidth);
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        // Coordinates are divided by the scale so that, after the pose is scaled, the text starts
        // at the unscaled x and y.
        graphics.method_51439(this.field_22793, text,
                Math.round(x / scale), Math.round(y / scale), color, false);
        graphics.method_51448().method_22909();
    }

    private void renderStackCount(final class_332 graphics,
                                  final class_1799 stack,
                                  final int x,
                                  final int y) {
        // Counts of one or less draw nothing, matching the usual inventory slot look.
        if (stack == null || stack.method_7960() || stack.method_7947() <= 1) {
            return;
        }
        final String count = Integer.toString(stack.method_7947());
        graphics.method_51448().method_22903();
        // Moving forward in depth keeps the count drawn over the item rendered just before it.
        graphics.method_51448().method_46416(0.0F, 0.0F, 200.0F);
        // The count is right-aligned to 17 pixels past the item's left edge and drawn with a
        // shadow.
        graphics.method_51433(
                this.field_22793,
                count,
                x + 17 - this.field_22793.method_1727(count),
                y + 9,
                0xFFFFFF,
                true);
        graphics.method_51448().method_22909();
    }

    /**
     * Label for a built-in row: translated display name with compact toughness and firmness
     * values.
     */
    private static class_2561 materialLine(final GuardMaterial material) {
        return class_2561.method_43469(
                "screen.universal_block.preset_line",
                GuardMaterialText.displayName(material),
                GuardNumberFormat.compact(material.materialToughness()),
                GuardNumberFormat.compact(material.firmness()));
    }

    /**
     * Closing always shows the parent screen, including when closed by the open-config key.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Environment(EnvType.CLIENT)
    private final class TransparentMaterialButton extends class_4264 {
        private final GuardMaterial material;
        private final boolean selected;
        private final boolean builtin;
        private final boolean compact;

        private TransparentMaterialButton(final int x,
                                          final int y,
                                          final int width,
                                          final int height,
                                          final GuardMaterial material,
                                          final boolean selected,
                                          final boolean builtin,
                                          final boolean compact) {
            // Built-in rows use the translated preset line, custom rows parse the stored
            // legacy-formatted name.
            super(x, y, width, height, builtin
                    ? GuardConfigScreen.materialLine(material)
                    : customMaterialLine(material));
            this.material = material;
            this.selected = selected;
            this.builtin = builtin;
            this.compact = compact;
        }

        @Override
        public void method_47399(final class_6382 output) {
            // Narrates only the default widget text, without the usage hint a standard button
            // adds.
            this.method_37021(output);
        }

        @Override
        public void method_25306() {
            // Selection is recorded first, because handleMaterialPress and the editor read the
            // selection fields set here.
            final boolean doubleClick = GuardConfigScreen.this.registerMaterialClick(this.material, this.builtin);
            if (doubleClick) {
                // Calls the parent sound method directly, since the override below is silent, so
                // only double clicks are heard.
                super.method_25354(class_310.method_1551().method_1483());
            }
            GuardConfigScreen.this.handleMaterialPress(this.material, this.builtin, doubleClick);
        }

        @Override
        public void method_25354(final class_1144 soundManager) {
            // Silent on single clicks; the press sound is played only on a double click.
        }

        @Override
        protected void method_48579(final class_332 graphics,
                                    final int mouseX,
                                    final int mouseY,
                                    final float partialTick) {
            // Selected rows are always outlined, other rows only while active and hovered;
            // inactive outlines use grey.
            final boolean outlined = this.selected
                    || (this.field_22763 && this.method_25367());
            final int x = this.method_46426();
            final int y = this.method_46427();
            final int w = this.method_25368();
            final int h = this.method_25364();
            if (outlined) {
                final int border = this.field_22763 ? 0xFFFFFFFF : 0xFF777777;
                graphics.method_25294(x, y, x + w, y + 1, border);
                graphics.method_25294(x, y + h - 1, x + w, y + h, border);
                graphics.method_25294(x, y, x + 1, y + h, border);
                graphics.method_25294(x + w - 1, y, x + w, y + h, border);
            }
            final class_2561 message = this.method_25369();
            final int textWidth = GuardConfigScreen.this.field_22793.method_27525(message);
            final float available = this.compact ? w - 4.0F : w - 8.0F;
            // Text wider than the available width is scaled down to fit; compact rows leave 2
            // pixels on each side, so a 144-wide row with a 175-pixel label is drawn at 0.8.
            final float scale = textWidth <= available ? 1.0F : available / Math.max(1.0F, textWidth);
            // Positions are divided by the scale so they land in the right spot after the pose is
            // scaled: compact rows start 2 pixels in, others are centered on the button.
            final float drawX = this.compact
                    ? (x + 2.0F) / scale
                    : (x + w / 2.0F) / scale - textWidth / 2.0F;
            // Vertical centering uses the scaled font height, so the shrunken text stays in the
            // middle of the row.
            final float drawY = (y + (h - GuardConfigScreen.this.field_22793.field_2000 * scale) / 2.0F) / scale;
            graphics.method_51448().method_22903();
            graphics.method_51448().method_22905(scale, scale, 1.0F);
            graphics.method_51439(
                    GuardConfigScreen.this.field_22793,
                    message,
                    Math.round(drawX),
                    Math.round(drawY),
                    this.field_22763 ? 0xFFFFFF : 0xA0A0A0,
                    false);
            graphics.method_51448().method_22909();
        }
    }

    /**
     * Label for a custom row: the parsed legacy-formatted name, two spaces, then a translated
     * suffix with compact toughness and firmness.
     */
    private static class_2561 customMaterialLine(final GuardMaterial material) {
        return class_2561.method_43473()
                .method_10852(GuardLegacyText.parse(material.displayName()))
                .method_10852(class_2561.method_43470("  "))
                .method_10852(class_2561.method_43469(
                        "screen.universal_block.custom_line_suffix",
                        GuardNumberFormat.compact(material.materialToughness()),
                        GuardNumberFormat.compact(material.firmness())));
    }
}
