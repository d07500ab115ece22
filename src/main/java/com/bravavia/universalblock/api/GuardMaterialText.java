/*
 * Non-custom materials whose id path starts with builtin/ get a translation key, so builtin/iron
 * gives material.universal_block.iron; all other materials show their displayName parsed by
 * GuardLegacyText.
 */
package com.bravavia.universalblock.api;

import net.minecraft.class_2561;

public final class GuardMaterialText {
    private static final String BUILTIN_PREFIX = "builtin/";

    private GuardMaterialText() {
    }

    public static class_2561 displayName(GuardMaterial material) {
        String path = material.id().method_12832();
        if (!material.custom() && path.startsWith(BUILTIN_PREFIX)) {
            return class_2561.method_43471("material.universal_block." + path.substring(BUILTIN_PREFIX.length()));
        }
        return GuardLegacyText.parse(material.displayName());
    }
}
