// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** PlayerHeldItemFeatureRenderer: a player's held items. */
public class class_5697<T extends class_1657, M extends class_583<T> & class_3881 & class_3882> extends class_989<T, M> {
    private final class_759 field_38904;

    public class_5697(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context, heldItemRenderer);
        this.field_38904 = heldItemRenderer;
    }

    /** renderItem: a player holds items as any entity does (the spyglass pose is not played). */
    @Override
    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices,
                               class_4597 vertexConsumers, int light) {
        super.method_4192(entity, stack, mode, arm, matrices, vertexConsumers, light);
    }
}
