// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** HeldItemFeatureRenderer: draws what an entity holds at its arms. */
public class class_989<T extends class_1309, M extends class_583<T> & class_3881> extends class_3887<T, M> {
    private final class_759 heldItemRenderer;

    public class_989(class_3883<T, M> context, class_759 heldItemRenderer) {
        super(context);
        this.heldItemRenderer = heldItemRenderer;
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
                            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        boolean rightMain = entity.method_6068() == class_1306.field_6183;
        class_1799 right = rightMain ? entity.method_6047() : entity.method_6079();
        class_1799 left = rightMain ? entity.method_6079() : entity.method_6047();
        // Unlike the real renderer, this stub never halves and lowers the pose for a baby model,
        // so a child's held items are drawn at adult size and height.
        matrices.method_22903();
        method_4192(entity, right, class_811.field_4320, class_1306.field_6183, matrices, vertexConsumers, light);
        method_4192(entity, left, class_811.field_4323, class_1306.field_6182, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** renderItem: the item at the arm's pose, turned to point forward out of the hand. */
    protected void method_4192(class_1309 entity, class_1799 stack, class_811 mode, class_1306 arm, class_4587 matrices,
                               class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) {
            return;
        }
        boolean left = arm == class_1306.field_6182;
        matrices.method_22903();
        method_17165().method_2803(arm, matrices);
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
        matrices.method_46416((left ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        heldItemRenderer.method_3233(entity, stack, mode, left, matrices, vertexConsumers, light);
        matrices.method_22909();
    }
}
