// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

import java.util.Set;

/** DamageType: message id, difficulty scaling and the damage type tags it is in. */
public final class class_8110 {
    private final class_5321<class_8110> key;
    private final boolean alwaysScaled;
    private final Set<class_6862<class_8110>> tags;

    @SafeVarargs
    public class_8110(class_5321<class_8110> key, boolean alwaysScaled, class_6862<class_8110>... tags) {
        this.key = key;
        this.alwaysScaled = alwaysScaled;
        this.tags = Set.of(tags);
    }

    public class_5321<class_8110> key() {
        return key;
    }

    /** msgId. */
    public String comp_1242() {
        return key.method_29177().method_12832();
    }

    /** True for ALWAYS scaling; otherwise only damage caused by a living non-player scales. */
    public boolean alwaysScaled() {
        return alwaysScaled;
    }

    public boolean isIn(class_6862<class_8110> tag) {
        return tags.contains(tag);
    }
}
