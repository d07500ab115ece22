/*
 * Client-only mod entrypoint, marked with @Environment(EnvType.CLIENT), whose single job at client
 * initialization is to call CreativeGuardClientController.initialize.
 */
package com.bravavia.universalblock.creativeguard.client;

import com.bravavia.universalblock.creativeguard.client.input.CreativeGuardClientController;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class CreativeGuardClientEntrypoint implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        CreativeGuardClientController.initialize();
    }
}
