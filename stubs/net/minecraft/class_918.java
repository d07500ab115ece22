// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** ItemRenderer: picks an item's model (with its predicate overrides) and records where each item is drawn. */
public class class_918 {
    public static final class_1091 field_40530 = new class_1091(new class_2960("minecraft", "trident_in_hand"), "inventory");
    private static final class_2960 THROWING = new class_2960("throwing");
    private final class_1092 models;
    /** What was drawn since the last frame began, with the pose it was drawn at. */
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(class_1799 stack, class_811 mode, Matrix4f pose) {
    }

    public class_918(class_1092 models) {
        this.models = models;
    }

    /** getModel: the trident switches to its throwing model while its "throwing" predicate reads 1. */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        if (!(stack.method_7909() instanceof class_1835)) {
            // Every non-trident item gets the one handheld model in this stub; Minecraft looks up
            // each item's own model and applies its overrides.
            return models.method_4742(class_1092.HANDHELD);
        }
        class_6395 throwing = class_5272.method_27877(stack.method_7909(), THROWING);
        boolean thrown = throwing != null && throwing.call(stack, world instanceof class_638 client ? client : null, entity, seed) >= 1.0F;
        return models.method_4742(thrown ? class_1092.TRIDENT_THROWING : field_40530);
    }

    /** renderItem: applies the model's display transform, centres the model, and records the pose. */
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        if (stack.method_7960()) {
            return;
        }
        matrices.method_22903();
        method_4019(stack, world, entity, seed).method_4709().method_3503(mode).method_23075(leftHanded, matrices);
        matrices.method_46416(-0.5F, -0.5F, -0.5F);
        drawn.add(new Drawn(stack, mode, new Matrix4f(matrices.method_23760().method_23761())));
        matrices.method_22909();
    }
}
