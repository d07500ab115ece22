// Stand-in for Minecraft 1.20.1's HandledScreen (intermediary name), written for this project.
package net.minecraft;

/** A screen over a screen handler: its slots drawn in a 176x166 panel; the slot under the mouse is the focused one. */
public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected class_1735 field_2787;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;

    protected class_465(T handler, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** Draws the panel and each slot with its item, and finds the slot under the mouse. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(field_2776, field_2800, field_2776 + field_2792, field_2800 + field_2779, 0xFFC6C6C6);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            int x = field_2776 + slot.field_7873;
            int y = field_2800 + slot.field_7872;
            context.method_25294(x, y, x + 16, y + 16, 0xFF8B8B8B);
            context.method_51427(slot.method_7677(), x, y);
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
                field_2787 = slot;
            }
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** Escape or the inventory key closes the screen. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // This stub only closes the screen; Minecraft also handles hotbar-number swaps and the
        // drop key here.
        if (field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }
}
