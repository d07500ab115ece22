// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** EntityRenderDispatcher: the renderer of each kind of entity; players are the only kind drawn. */
public class class_898 {
    private final class_1007 playerRenderer;

    public class_898(class_759 heldItemRenderer) {
        this.playerRenderer = new class_1007(heldItemRenderer);
    }

    /** getRenderer */
    public class_922<?, ?> method_3953(class_1297 entity) {
        return entity instanceof class_742 ? playerRenderer : null;
    }

    /** render: the entity's renderer draws it at the given position. */
    @SuppressWarnings("unchecked")
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        class_922<class_1309, ?> renderer = (class_922<class_1309, ?>) method_3953(entity);
        if (renderer != null) {
            matrices.method_22903();
            matrices.method_46416((float) x, (float) y, (float) z);
            // The game also draws the shadow and on-fire flames here; this stub doesn't.
            renderer.method_4054((class_1309) entity, yaw, tickDelta, matrices, vertexConsumers, light);
            matrices.method_22909();
        }
    }
}
