// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** BipedModel: head and arms whose angles are set each frame (radians). */
public class class_572<T extends class_1309> extends class_583<T> implements class_3881, class_3882 {
    public final class_630 field_3398 = new class_630(0.0F, 0.0F, 0.0F);
    public final class_630 field_3401 = new class_630(-5.0F, 2.0F, 0.0F);
    public final class_630 field_27433 = new class_630(5.0F, 2.0F, 0.0F);

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
    }

    /** setAngles: head follows the view, arms swing with the walk, then the attack swing. */
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * ((float) Math.PI / 180.0F);
        field_3398.field_3654 = headPitch * ((float) Math.PI / 180.0F);
        field_3401.field_3654 = class_3532.method_15362(limbAngle * 0.6662F + (float) Math.PI) * 2.0F * limbDistance * 0.5F;
        field_27433.field_3654 = class_3532.method_15362(limbAngle * 0.6662F) * 2.0F * limbDistance * 0.5F;
        field_3401.field_3675 = 0.0F;
        field_27433.field_3675 = 0.0F;
        field_3401.field_3674 = 0.0F;
        field_27433.field_3674 = 0.0F;
        method_29353(entity, animationProgress);
    }

    /** animateArms: the swinging arm lifts and turns with the swing progress. */
    protected void method_29353(T entity, float animationProgress) {
        if (field_3447 <= 0.0F) {
            return;
        }
        class_1306 arm = entity.field_6266 == class_1268.field_5808 ? entity.method_6068() : entity.method_6068().method_5928();
        class_630 part = arm == class_1306.field_6183 ? field_3401 : field_27433;
        float swing = class_3532.method_15374(class_3532.method_15355(field_3447) * (float) Math.PI);
        part.field_3654 -= swing * 1.2F;
        part.field_3675 += (arm == class_1306.field_6183 ? 1.0F : -1.0F) * swing * 0.4F;
    }

    @Override
    public void method_2803(class_1306 arm, class_4587 matrices) {
        (arm == class_1306.field_6183 ? field_3401 : field_27433).method_22703(matrices);
    }
}
