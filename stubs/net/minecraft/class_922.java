// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** LivingEntityRenderer: turns the stack to the entity's body, sets the model's angles, then draws its layers. */
public abstract class class_922<T extends class_1309, M extends class_583<T>> implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    protected class_922(M model) {
        this.field_4737 = model;
    }

    @Override
    public M method_4038() {
        return field_4737;
    }

    /** render */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        field_4737.field_3447 = entity.method_6055(tickDelta);
        float bodyYaw = class_3532.method_17821(tickDelta, entity.field_6220, entity.field_6283);
        float headYaw = class_3532.method_17821(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
        float age = entity.field_6012 + tickDelta;
        float limbAngle = entity.field_5973;
        float limbDistance = Math.min(1.0F, (entity.field_5973 - entity.field_6039) * 4.0F);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        // Unlike the real renderer, this stub never draws the model's own body and skips its scale
        // and animateModel steps, so only the feature layers below draw anything.
        field_4737.method_2819(entity, limbAngle, limbDistance, age, headYaw, entity.method_36455());
        for (class_3887<T, M> feature : field_4738) {
            feature.method_4199(matrices, vertexConsumers, light, entity, limbAngle, limbDistance, tickDelta, age, headYaw, entity.method_36455());
        }
        matrices.method_22909();
    }
}
