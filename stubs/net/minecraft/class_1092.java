// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3f;

/** BakedModelManager: the item models of the stand-in, with their display transforms (numbers of its own). */
public class class_1092 {
    static final class_1091 HANDHELD = new class_1091(new class_2960("minecraft", "handheld"), "inventory");
    static final class_1091 TRIDENT_THROWING = new class_1091(new class_2960("minecraft", "trident_throwing"), "inventory");
    private final Map<class_1091, class_1087> models = new HashMap<>();

    public class_1092() {
        models.put(HANDHELD, model(new float[] {0, -90, 50, 0, 0.25F, 0.05F, 0.85F}, new float[] {0, -90, 25, 0.07F, 0.2F, 0.07F, 0.7F}));
        models.put(class_918.field_40530, model(new float[] {0, 60, 0, 0.7F, 1.05F, -0.12F, 1}, new float[] {0, -60, 0, -0.2F, 0.45F, 0.1F, 1}));
        models.put(TRIDENT_THROWING, model(new float[] {0, 90, 180, 0.5F, 1.5F, -0.25F, 1}, new float[] {0, -90, 25, -0.2F, 0.9F, 0, 1}));
    }

    /** Rotation x y z, translation x y z and scale for third person and for first person (right hand). */
    private static class_1087 model(float[] thirdPerson, float[] firstPerson) {
        class_809 transformation = new class_809(Map.of(class_811.field_4320, transform(thirdPerson), class_811.field_4322, transform(firstPerson)));
        return () -> transformation;
    }

    private static class_804 transform(float[] v) {
        return new class_804(new Vector3f(v[0], v[1], v[2]), new Vector3f(v[3], v[4], v[5]), new Vector3f(v[6], v[6], v[6]));
    }

    /** getModel */
    public class_1087 method_4742(class_1091 id) {
        // An unknown id gives null here; Minecraft returns the missing model.
        return models.get(id);
    }
}
