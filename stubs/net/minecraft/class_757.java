// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** GameRenderer: renders a frame: players, the local player's hands, the HUD and the screen. */
public class class_757 {
    private final class_310 field_4015;
    private final class_759 heldItemRenderer;
    private final class_918 itemRenderer;
    private class_332 frame;

    public class_757(class_310 client, class_759 heldItemRenderer, class_918 itemRenderer) {
        this.field_4015 = client;
        this.heldItemRenderer = heldItemRenderer;
        this.itemRenderer = itemRenderer;
    }

    /**
     * render: one frame: the world's players (the local one only in third person), the hands in
     * first person, then the HUD and the open screen (under the mouse) onto a fresh GUI image.
     */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        itemRenderer.drawn.clear();
        class_746 player = field_4015.field_1724;
        boolean firstPerson = field_4015.field_1690.method_31044().method_31034();
        if (player != null) {
            for (class_742 other : field_4015.field_1687.method_18456()) {
                if (other != player || !firstPerson) {
                    // Every player gets one fixed light value, where the game reads the light at
                    // the entity.
                    field_4015.method_1561().method_3954(other, other.method_23317(), other.method_23318(), other.method_23321(),
                            other.method_36454(), tickDelta, new class_4587(), new class_4597() { }, 0xF000F0);
                }
            }
            if (firstPerson) {
                method_3172(new class_4587(), tickDelta);
            }
        }
        class_1041 window = field_4015.method_22683();
        frame = new class_332(window.method_4486(), window.method_4502());
        if (player != null) {
            field_4015.field_1705.method_1753(frame, tickDelta);
        }
        if (field_4015.field_1755 != null) {
            // The raw mouse position is passed; the game first scales it from window pixels to
            // scaled GUI units.
            field_4015.field_1755.method_25394(frame, (int) field_4015.field_1729.method_1603(),
                    (int) field_4015.field_1729.method_1604(), tickDelta);
        }
    }

    /** The GUI image of the last frame (can be saved as a PNG). */
    public class_332 frame() {
        return frame;
    }

    /** renderHand: the view bobs with the walk, then the held items are drawn. */
    private void method_3172(class_4587 matrices, float tickDelta) {
        matrices.method_22903();
        // Bobs even with the view bobbing option off, unlike the game.
        method_3186(matrices, tickDelta);
        heldItemRenderer.method_22976(tickDelta, matrices, new class_4597() { }, field_4015.field_1724, 0xF000F0);
        matrices.method_22909();
    }

    /** bobView: sways the view with the player's stride. */
    private void method_3186(class_4587 matrices, float tickDelta) {
        class_746 player = field_4015.field_1724;
        float walked = -(player.field_5973 + (player.field_5973 - player.field_6039) * tickDelta);
        float stride = class_3532.method_16439(tickDelta, player.field_7505, player.field_7483);
        float angle = walked * (float) Math.PI;
        matrices.method_46416(class_3532.method_15374(angle) * stride * 0.5F, -Math.abs(class_3532.method_15362(angle) * stride), 0.0F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(class_3532.method_15374(angle) * stride * 3.0F));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(Math.abs(class_3532.method_15362(angle - 0.2F) * stride) * 5.0F));
    }
}
