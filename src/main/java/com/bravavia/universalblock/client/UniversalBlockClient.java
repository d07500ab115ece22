/*
 * Sets up the client side: it initializes the material catalog, resets it to local data on the
 * client thread after each disconnect, registers a trident "throwing" model predicate, then
 * registers the guard state receiver and controller.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.guard.GuardStackState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5272;

@Environment(EnvType.CLIENT)
public final class UniversalBlockClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        GuardClientMaterialCatalog.initialize();
        ClientPlayConnectionEvents.DISCONNECT.register(
            (handler, client) -> client.execute(GuardClientMaterialCatalog::resetToLocal)
        );

        class_5272.method_27879(class_1802.field_8547, new class_2960("throwing"),
            (itemStack, clientWorld, livingEntity, seed) -> {
                // The stack is compared by identity, so the predicate returns 1 only while the
                // entity is using this exact stack and no guard is active on it.
                if (livingEntity != null
                    && livingEntity.method_6115()
                    && livingEntity.method_6030() == itemStack
                    && !GuardStackState.isGuardActive(itemStack)) {
                    return 1.0F;
                }
                return 0.0F;
            });

        GuardClientState.registerReceiver();
        GuardClientController.initialize();
    }

}
