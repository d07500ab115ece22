// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** DamageTypeTags: the damage type tags the mod and the stand-in test. */
public interface class_8103 {
    class_6862<class_8110> field_42242 = of("bypasses_invulnerability");
    class_6862<class_8110> field_42969 = of("bypasses_cooldown");
    class_6862<class_8110> field_42247 = of("is_projectile");
    class_6862<class_8110> field_42249 = of("is_explosion");
    class_6862<class_8110> field_43116 = of("bypasses_shield");

    private static class_6862<class_8110> of(String id) {
        return class_6862.method_40092(class_8111.REGISTRY, new class_2960("minecraft", id));
    }
}
