// Stand-in for Minecraft 1.20.1's PressableWidget (intermediary name), written for this project.
package net.minecraft;

/** A widget pressed by a click or by Enter/Space while focused. */
public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (field_22763 && field_22764 && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            method_25354(class_310.method_1551().method_1483());
            method_25306();
            return true;
        }
        return false;
    }

    /** A grey box (lighter when hovered, darker when inactive) with the message centred. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int fill = !field_22763 ? 0xFF404040 : method_25367() || method_25370() ? 0xFF8080A0 : 0xFF6F6F6F;
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, fill);
        // Draws flat fills here, where Minecraft draws the button texture.
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2,
                y + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
