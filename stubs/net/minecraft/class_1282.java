// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** DamageSource: a damage type plus the direct source, the attacker and a position. */
public class class_1282 {
    private final class_8110 type;
    private final class_1297 source;
    private final class_1297 attacker;
    private final class_243 position;

    public class_1282(class_8110 type, class_1297 source, class_1297 attacker, class_243 position) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
        this.position = position;
    }

    public String method_5525() {
        return type.comp_1242();
    }

    /** Direct source (the projectile, or the attacker itself). */
    public class_1297 method_5526() {
        return source;
    }

    public class_1297 method_5529() {
        return attacker;
    }

    public class_243 method_5510() {
        if (position != null) {
            return position;
        }
        return source != null ? source.method_19538() : null;
    }

    public boolean method_5514() {
        return type.alwaysScaled() || attacker instanceof class_1309 && !(attacker instanceof class_1657);
    }

    public boolean method_5530() {
        return attacker instanceof class_1657 player && player.method_31549().field_7477;
    }

    public boolean method_48789(class_6862<class_8110> tag) {
        return type.isIn(tag);
    }

    public boolean method_49708(class_5321<class_8110> key) {
        return type.key().equals(key);
    }

    @Override
    public String toString() {
        return "DamageSource (" + method_5525() + ")";
    }
}
