// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** GameRenderer: renders a frame; the stand-in's frame is the local player's hands. */
public class class_757 {
    private final class_310 field_4015;
    private final class_759 heldItemRenderer;
    private final class_918 itemRenderer;

    public class_757(class_310 client, class_759 heldItemRenderer, class_918 itemRenderer) {
        this.field_4015 = client;
        this.heldItemRenderer = heldItemRenderer;
        this.itemRenderer = itemRenderer;
    }

    /** render: one frame. */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
        itemRenderer.drawn.clear();
        if (field_4015.field_1724 != null) {
            method_3172(new class_4587(), tickDelta);
        }
    }

    /** renderHand: the view bobs with the walk, then the held items are drawn. */
    private void method_3172(class_4587 matrices, float tickDelta) {
        matrices.method_22903();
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
