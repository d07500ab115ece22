// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** DamageSources: the damage types with their tags, and factories for damage sources. */
public class class_8109 {
    /** One shared set; every entity's method_48923() returns it. */
    public static final class_8109 SHARED = new class_8109();
    private final Map<class_5321<class_8110>, class_8110> types = new HashMap<>();

    /**
     * Unlike Minecraft, which looks the damage types up in the world's registries, this stub
     * builds a fixed set here with hard-coded tags.
     */
    public class_8109() {
        class_6862<class_8110> bypassShield = class_8103.field_43116;
        class_6862<class_8110> projectile = class_8103.field_42247;
        for (class_5321<class_8110> key : java.util.List.of(class_8111.field_42329, class_8111.field_42333,
                class_8111.field_42335, class_8111.field_42337, class_8111.field_42338, class_8111.field_42339,
                class_8111.field_42347, class_8111.field_42350, class_8111.field_42351, class_8111.field_44868,
                class_8111.GENERIC, class_8111.MAGIC, class_8111.INDIRECT_MAGIC)) {
            add(key, false, bypassShield);
        }
        add(class_8111.field_42349, false, bypassShield, class_8103.field_42242);
        add(class_8111.field_44869, false, bypassShield, class_8103.field_42242);
        add(class_8111.MOB_ATTACK, false);
        add(class_8111.PLAYER_ATTACK, false);
        for (class_5321<class_8110> key : java.util.List.of(class_8111.ARROW,
                class_8111.FIREBALL, class_8111.WITHER_SKULL, class_8111.THROWN)) {
            add(key, false, projectile);
        }
        add(class_8111.EXPLOSION, true, class_8103.field_42249);
    }

    @SafeVarargs
    private void add(class_5321<class_8110> key, boolean alwaysScaled, class_6862<class_8110>... tags) {
        types.put(key, new class_8110(key, alwaysScaled, tags));
    }

    public class_1282 create(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        return new class_1282(types.get(key), source, attacker, null);
    }

    public class_1282 method_48830() {
        return create(class_8111.GENERIC, null, null);
    }

    public class_1282 fall() {
        return create(class_8111.field_42335, null, null);
    }

    public class_1282 magic() {
        return create(class_8111.MAGIC, null, null);
    }

    public class_1282 wither() {
        return create(class_8111.field_42351, null, null);
    }

    public class_1282 mobAttack(class_1309 attacker) {
        return create(class_8111.MOB_ATTACK, attacker, attacker);
    }

    public class_1282 playerAttack(class_1657 attacker) {
        return create(class_8111.PLAYER_ATTACK, attacker, attacker);
    }

    public class_1282 arrow(class_1665 arrow, class_1297 owner) {
        return create(class_8111.ARROW, arrow, owner);
    }

    /**
     * Minecraft uses unattributed_fireball when the owner is null, but this stub always uses
     * fireball.
     */
    public class_1282 fireball(class_1668 fireball, class_1297 owner) {
        return create(class_8111.FIREBALL, fireball, owner);
    }

    public class_1282 witherSkull(class_1687 skull, class_1297 owner) {
        return create(class_8111.WITHER_SKULL, skull, owner);
    }

    public class_1282 thrown(class_1297 projectile, class_1297 owner) {
        return create(class_8111.THROWN, projectile, owner);
    }

    public class_1282 indirectMagic(class_1297 source, class_1297 attacker) {
        return create(class_8111.INDIRECT_MAGIC, source, attacker);
    }

    /**
     * Minecraft picks player_explosion when both source and attacker are set, but this stub always
     * uses explosion.
     */
    public class_1282 explosion(class_1297 source, class_1297 attacker) {
        return create(class_8111.EXPLOSION, source, attacker);
    }

    /** An explosion with no entity behind it, at a position. */
    public class_1282 explosion(class_243 position) {
        return new class_1282(types.get(class_8111.EXPLOSION), null, null, position);
    }
}
