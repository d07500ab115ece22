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
}
