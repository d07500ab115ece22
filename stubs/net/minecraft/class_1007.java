// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** PlayerEntityRenderer: a biped model with the held-item layer; also draws the bare first-person arms. */
public class class_1007 extends class_922<class_742, class_572<class_742>> {
    public class_1007(class_759 heldItemRenderer) {
        super(new class_572<>());
        field_4738.add(new class_5697<>(this, heldItemRenderer));
    }

    /** renderRightArm */
    public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        // Ignores vertexConsumers and light; Minecraft draws the arm and sleeve with them.
        renderArm(matrices, player, field_4737.field_3401);
    }

    /** renderLeftArm */
    public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        renderArm(matrices, player, field_4737.field_27433);
    }

    /** The arm is posed at rest and placed at its pivot; no vertices are drawn. */
    private void renderArm(class_4587 matrices, class_742 player, class_630 arm) {
        field_4737.field_3447 = 0.0F;
        field_4737.method_17087(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.field_3654 = 0.0F;
        matrices.method_22903();
        arm.method_22703(matrices);
        matrices.method_22909();
    }
}
