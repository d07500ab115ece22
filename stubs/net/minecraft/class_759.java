// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** HeldItemRenderer: poses the items in the local player's hands and hands them to the item renderer. */
public class class_759 {
    private final class_918 itemRenderer;

    public class_759(class_918 itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** renderItem: draws an item held by an entity at the current pose. */
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        if (!stack.method_7960()) {
            itemRenderer.method_23177(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(),
                    light, 0, entity.method_5628());
        }
    }

    /** renderItem (first person): both hands of the local player, each with its swing. */
    public void method_22976(float tickDelta, class_4587 matrices, class_4597 vertexConsumers, class_746 player, int light) {
        for (class_1268 hand : class_1268.values()) {
            float swing = hand == player.field_6266 ? player.method_6055(tickDelta) : 0.0F;
            // Equip progress is fixed at 0, where the game tracks it per hand.
            method_3228(player, tickDelta, player.method_36455(), hand, swing, player.method_5998(hand), 0.0F,
                    matrices, vertexConsumers, light);
        }
    }

    /** renderFirstPersonItem: held position, lowered while equipping, swung, then drawn. */
    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                            float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // An empty hand draws nothing; the game draws the bare arm for the main hand.
        if (item.method_7960()) {
            return;
        }
        class_1306 arm = hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928();
        boolean left = arm == class_1306.field_6182;
        float side = left ? -1.0F : 1.0F;
        matrices.method_22903();
        matrices.method_46416(side * 0.56F, -0.52F + equipProgress * -0.6F, -0.72F);
        float swing = class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * (45.0F + swing * -20.0F)));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(swing * -80.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(side * -45.0F));
        method_3233(player, item, left ? class_811.field_4321 : class_811.field_4322, left, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
