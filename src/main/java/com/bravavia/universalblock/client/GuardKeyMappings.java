/*
 * Registers two key bindings, guard and open-config, through the Fabric helper under one shared
 * category; both are created in static initialisers when the class first loads.
 */
package com.bravavia.universalblock.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public final class GuardKeyMappings {
    public static final String CATEGORY = "key.categories.universal_block";

    public static final class_304 GUARD = KeyBindingHelper.registerKeyBinding(
            new class_304("key.universal_block.guard", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY)
    );
    public static final class_304 OPEN_CONFIG = KeyBindingHelper.registerKeyBinding(
            new class_304("key.universal_block.open_config", class_3675.class_307.field_1668, class_3675.field_16237.method_1444(), CATEGORY)
    );

    private GuardKeyMappings() {}
}
