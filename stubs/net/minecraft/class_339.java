// Stand-in for Minecraft 1.20.1's ClickableWidget (intermediary name), written for this project.
package net.minecraft;

/** A widget with a box, a message, active/visible flags, hover and focus. */
public abstract class class_339 implements class_4068, class_364 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected int field_22758;
    protected int field_22759;
    private int x;
    private int y;
    private class_2561 message;
    private boolean hovered;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    /** renderButton */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** A left click inside an active, visible widget plays the click and calls onClick. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25354(class_310.method_1551().method_1483());
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** playDownSound */
    public void method_25354(class_1144 soundManager) {
        // Plays the sound event straight through the sound manager; Minecraft first wraps the
        // click sound in a master sound instance at pitch 1.
        soundManager.play(class_3417.field_15015);
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y
                && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** appendClickableNarrations */
    public abstract void method_47399(class_6382 builder);

    /** appendDefaultNarrations */
    protected void method_37021(class_6382 builder) {
        // Puts only the message; Minecraft puts it as the title part and, for an active widget,
        // adds a usage hint.
        builder.put(message);
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return field_22758;
    }

    public int method_25364() {
        return field_22759;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25367() {
        return hovered;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }
}
