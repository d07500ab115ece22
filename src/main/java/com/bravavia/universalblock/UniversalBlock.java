/*
 * Mod entry point: on initialisation it registers the guard enchantments, their acquisition,
 * sounds and server network receivers, loads the guard config, and hooks server start and stop so
 * GuardConfigManager attaches and detaches the running world. Both callbacks are registered after
 * load, so the config has already been loaded when attachWorld runs.
 */
package com.bravavia.universalblock;

import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.enchantment.GuardAcquisition;
import com.bravavia.universalblock.enchantment.GuardEnchantments;
import com.bravavia.universalblock.guard.GuardSounds;
import com.bravavia.universalblock.network.GuardNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UniversalBlock implements ModInitializer {
    public static final String MOD_ID = "universal_block";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        GuardEnchantments.register();
        GuardAcquisition.register();
        GuardSounds.register();
        GuardConfigManager.load();
        ServerLifecycleEvents.SERVER_STARTED.register(GuardConfigManager::attachWorld);
        ServerLifecycleEvents.SERVER_STOPPED.register(GuardConfigManager::detachWorld);
        GuardNetworking.registerServerReceivers();
        LOGGER.info("Universal_Block 1.0.0 已加载。");
    }

    /**
     * Builds a class_2960 in the MOD_ID namespace from the given path.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }
}
