// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** DamageTypes: registry keys of the damage types. */
public interface class_8111 {
    /**
     * Minecraft's DamageTypes has many more keys, but this stub defines only these.
     */
    class_5321<class_2378<class_8110>> REGISTRY = class_5321.method_29180(new class_2960("minecraft", "damage_type"));
    class_5321<class_8110> field_42329 = of("cramming");
    class_5321<class_8110> field_42333 = of("drown");
    class_5321<class_8110> field_42335 = of("fall");
    class_5321<class_8110> field_42337 = of("fly_into_wall");
    class_5321<class_8110> field_42338 = of("freeze");
    class_5321<class_8110> field_42339 = of("in_wall");
    class_5321<class_8110> field_42347 = of("on_fire");
    class_5321<class_8110> field_42349 = of("out_of_world");
    class_5321<class_8110> field_42350 = of("starve");
    class_5321<class_8110> field_42351 = of("wither");
    class_5321<class_8110> field_44868 = of("outside_border");
    class_5321<class_8110> field_44869 = of("generic_kill");
    // Types the mod does not name (stand-in names).
    class_5321<class_8110> GENERIC = of("generic");
    class_5321<class_8110> MAGIC = of("magic");
    class_5321<class_8110> INDIRECT_MAGIC = of("indirect_magic");
    class_5321<class_8110> MOB_ATTACK = of("mob_attack");
    class_5321<class_8110> PLAYER_ATTACK = of("player_attack");
    class_5321<class_8110> ARROW = of("arrow");
    class_5321<class_8110> FIREBALL = of("fireball");
    class_5321<class_8110> WITHER_SKULL = of("wither_skull");
    class_5321<class_8110> THROWN = of("thrown");
    class_5321<class_8110> EXPLOSION = of("explosion");

    private static class_5321<class_8110> of(String id) {
        return class_5321.method_29179(REGISTRY, new class_2960("minecraft", id));
    }
}
