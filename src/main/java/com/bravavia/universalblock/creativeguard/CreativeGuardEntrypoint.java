/*
 * Common mod entrypoint: at initialization it registers the server receiver provided by
 * CreativeGuardNetworking, which is its only startup step.
 */
package com.bravavia.universalblock.creativeguard;

import com.bravavia.universalblock.creativeguard.network.CreativeGuardNetworking;

import net.fabricmc.api.ModInitializer;

public final class CreativeGuardEntrypoint implements ModInitializer {
    @Override
    public void onInitialize() {
        CreativeGuardNetworking.registerServerReceiver();
    }
}
