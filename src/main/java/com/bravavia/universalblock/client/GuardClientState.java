/*
 * Mirrors the server's guard state on the client: it registers six packet receivers and keeps the
 * last synced cooldown and recovery values in static fields. Each receiver decodes its buffer
 * first, then schedules work through client.execute. That work updates the player's
 * GuardPlayerState, the targeted item stack, the material catalog, the config screen or the
 * animation state. tick must run once per client tick so that sharedCooldownProgress can
 * extrapolate between syncs. reset clears the synced values and the guard-break baseline so a new
 * session starts clean.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardLegacyText;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.api.GuardPlayerState;
import com.bravavia.universalblock.client.screen.GuardConfigScreen;
import com.bravavia.universalblock.guard.BuiltinGuardMaterials;
import com.bravavia.universalblock.guard.DirectGuardConfig;
import com.bravavia.universalblock.guard.GuardPrecision;
import com.bravavia.universalblock.guard.GuardStackState;
import com.bravavia.universalblock.network.GuardItemTarget;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_746;

@Environment(EnvType.CLIENT)
public final class GuardClientState {
    /**
     * Snapshot written only by acceptGuardProgress and reset, and read by sharedCooldownProgress.
     */
    private static double syncedCooldownLoad;
    private static double syncedCooldownInitialLoad;
    private static double syncedCooldownSeconds;
    /**
     * Defaults to 1.0 so that, before any sync, the recovery half of the progress never holds the
     * bar below full.
     */
    private static double syncedRecoveryProgress = 1.0D;
    private static double syncedRecoverySpeed;
    /**
     * Counts ticks since the last accepted sync; it is the extrapolation clock for
     * sharedCooldownProgress.
     */
    private static int ticksSinceGuardSync;
    /**
     * Last guard-break counter seen; the flag below records whether a baseline has been taken
     * since reset.
     */
    private static int syncedGuardBreakSequence;
    private static boolean guardBreakSequenceInitialized;

    private GuardClientState() {}

    public static void registerReceiver() {
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.GUARD_SYNC, (client, handler, buffer, responseSender) -> {
            // Read order must match the server's write order exactly; every value is read here so
            // the scheduled task captures only plain locals.
            double stamina = buffer.readDouble();
            double load = buffer.readDouble();
            double initialLoad = buffer.readDouble();
            double seconds = buffer.readDouble();
            double recoveryProgress = buffer.readDouble();
            double recoverySpeed = buffer.readDouble();
            boolean releaseRequired = buffer.readBoolean();
            boolean serverGuarding = buffer.readBoolean();
            int acknowledgedSequence = buffer.method_10816();
            int guardBreakSequence = Math.max(0, buffer.method_10816());
            client.execute(() -> {
                var currentPlayer = client.field_1724;
                // Player fields are written only when the current player implements
                // GuardPlayerState, but the progress snapshot and break sequence below are
                // accepted regardless.
                if (currentPlayer instanceof GuardPlayerState state) {
                    state.universalBlock$setStamina(Math.max(0.0D, stamina));
                    state.universalBlock$setStaminaInitialized(true);
                    state.universalBlock$setCooldownLoad(Math.max(0.0D, load));
                    state.universalBlock$setCooldownInitialLoad(Math.max(0.0D, initialLoad));
                    state.universalBlock$setGuardRecoveryProgress(GuardPrecision.clamp(recoveryProgress, 0.0D, 1.0D));
                    state.universalBlock$setGuardRecoverySpeed(Math.max(0.0D, recoverySpeed));
                    state.universalBlock$setReleaseRequired(releaseRequired);
                }
                // Passes the raw values; acceptGuardProgress applies its own clamping.
                acceptGuardProgress(load, initialLoad, seconds, recoveryProgress, recoverySpeed);
                acceptGuardBreakSequence(client, guardBreakSequence);
                GuardClientController.acceptServerGuardState(client, serverGuarding, acknowledgedSequence);
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.BUILTIN_MATERIAL_SYNC, (client, handler, buffer, responseSender) -> {
            int count = buffer.method_10816();
            // The server list must match the local defaults one for one, so any other count
            // rejects the whole packet before anything is read.
            if (count != BuiltinGuardMaterials.defaults().size()) throw new IllegalArgumentException("服务端预设材料数量无效：" + count);
            List<GuardMaterial> materials = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                String id = buffer.method_10800(64);
                GuardMaterial defaultMaterial = BuiltinGuardMaterials.defaultByIdPath(id)
                        .orElseThrow(() -> new IllegalArgumentException("服务端预设材料标识无效：" + id));
                // Keeps the local id and display name of the matched default and takes only the
                // five numbers from the server, with the flag set to false.
                materials.add(new GuardMaterial(defaultMaterial.id(), defaultMaterial.displayName(),
                        buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), false));
            }
            // The immutable copy is what the main-thread task hands to the catalog.
            List<GuardMaterial> snapshot = List.copyOf(materials);
            client.execute(() -> {
                GuardClientMaterialCatalog.acceptServerBuiltinSnapshot(snapshot);
                if (client.field_1755 instanceof GuardConfigScreen screen) screen.onBuiltinMaterialsSynchronized();
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.DIRECT_ITEM_CONFIG_SYNC, (client, handler, buffer, responseSender) -> {
            GuardItemTarget target = GuardItemTarget.read(buffer);
            boolean present = buffer.readBoolean();
            // A false presence flag yields null, which the task below treats as a request to clear
            // the stack's direct config.
            DirectGuardConfig config = present
                    ? new DirectGuardConfig(buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH), buffer.readBoolean(),
                            buffer.method_10816(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                            buffer.readDouble(), buffer.readDouble())
                    : null;
            client.execute(() -> {
                class_1799 stack = resolveTarget(client.field_1724, target);
                if (stack.method_7960()) return;
                if (config == null) {
                    GuardStackState.clearDirectGuardConfig(stack);
                } else {
                    GuardStackState.setDirectGuardConfig(stack, config);
                    // After storing the config, the legacy-formatted display name is parsed and
                    // passed to method_7977.
                    stack.method_7977(GuardLegacyText.parse(config.displayName()));
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.CUSTOM_BINDING_SYNC, (client, handler, buffer, responseSender) -> {
            GuardItemTarget target = GuardItemTarget.read(buffer);
            boolean assigned = buffer.readBoolean();
            // The catalog id is only meaningful when assigned; the empty string is never used on
            // the clearing path.
            String catalogId = assigned ? buffer.method_10800(128) : "";
            GuardMaterial material = assigned
                    ? new GuardMaterial(UniversalBlock.id("server_custom"), buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH),
                            buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), true)
                    : null;
            client.execute(() -> {
                class_1799 stack = resolveTarget(client.field_1724, target);
                if (stack.method_7960()) return;
                // Unbinding clears both the custom material and any direct config on the stack.
                if (material == null) {
                    GuardStackState.clearCustomMaterial(stack);
                    GuardStackState.clearDirectGuardConfig(stack);
                } else {
                    GuardStackState.setCustomMaterial(stack, material, catalogId);
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.CUSTOM_MATERIAL_SYNC, (client, handler, buffer, responseSender) -> {
            int count = buffer.method_10816();
            // Bounds the count to 0..4096 before allocating, so a hostile or corrupt length cannot
            // size the list.
            if (count < 0 || count > 4096) throw new IllegalArgumentException("服务端自定义材料数量无效：" + count);
            List<GuardMaterial> materials = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                String id = buffer.method_10800(128);
                materials.add(new GuardMaterial(UniversalBlock.id(id), buffer.method_10800(GuardLegacyText.MAX_FORMATTED_NAME_LENGTH),
                        buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), true));
            }
            List<GuardMaterial> snapshot = List.copyOf(materials);
            client.execute(() -> {
                GuardClientMaterialCatalog.acceptServerSnapshot(snapshot);
                if (client.field_1755 instanceof GuardConfigScreen screen) screen.onCustomMaterialsSynchronized();
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(GuardNetworking.GUARD_IMPACT, (client, handler, buffer, responseSender) -> {
            class_1268 hand = buffer.method_10818(class_1268.class);
            double sourceDamage = buffer.readDouble();
            client.execute(() -> GuardAnimationState.triggerSwordImpact(hand, sourceDamage));
        });
    }

    public static void tick() {
        // Saturates at Integer.MAX_VALUE instead of wrapping negative, which would otherwise make
        // the elapsed time negative after a very long gap.
        if (ticksSinceGuardSync < Integer.MAX_VALUE) ticksSinceGuardSync++;
    }

    /** Predicts recovery and cooldown progress from the last server sync and the ticks elapsed since then. */
    public static float sharedCooldownProgress(float partialTick) {
        // Adds the clamped partial tick for smooth rendering between ticks.
        double elapsedTicks = ticksSinceGuardSync + GuardPrecision.clamp(partialTick, 0.0D, 1.0D);
        double recoveryProgress = GuardPrecision.clamp(syncedRecoveryProgress
                + elapsedTicks * Math.max(0.0D, syncedRecoverySpeed) / 20.0D, 0.0D, 1.0D);
        double cooldownProgress = 1.0D;
        // With no load or no initial load, the cooldown side stays at 1.0, so only recovery
        // decides the result.
        if (syncedCooldownLoad > 0.0D && syncedCooldownInitialLoad > 0.0D) {
            // Seconds per unit of load. For example, load 2, initial 4 and 10 seconds give a base
            // of 5; after 20 ticks the load is 2 - 20 / 100 = 1.8 and progress is 1 - 1.8 / 4 =
            // 0.55.
            double baseCooldown = syncedCooldownSeconds > 0.0D ? syncedCooldownSeconds / syncedCooldownLoad : 0.0D;
            // A zero base (seconds not positive) predicts the load as already gone, so cooldown
            // reads complete.
            double predictedLoad = baseCooldown > 0.0D ? Math.max(0.0D, syncedCooldownLoad - elapsedTicks / (20.0D * baseCooldown)) : 0.0D;
            cooldownProgress = GuardPrecision.clamp(1.0D - predictedLoad / syncedCooldownInitialLoad, 0.0D, 1.0D);
        }
        // Returns the slower of the two, so the bar fills only when both recovery and cooldown are
        // done.
        return (float) Math.min(recoveryProgress, cooldownProgress);
    }

    /**
     * Clearing the baseline flag makes the next sync only record the sequence, not react to it.
     */
    public static void reset() {
        syncedCooldownLoad = 0.0D;
        syncedCooldownInitialLoad = 0.0D;
        syncedCooldownSeconds = 0.0D;
        syncedRecoveryProgress = 1.0D;
        syncedRecoverySpeed = 0.0D;
        ticksSinceGuardSync = 0;
        syncedGuardBreakSequence = 0;
        guardBreakSequenceInitialized = false;
    }

    private static void acceptGuardBreakSequence(class_310 client, int sequence) {
        // On the first sync after reset, the value is just stored, so a counter that advanced
        // earlier does not trigger anything.
        if (!guardBreakSequenceInitialized) {
            syncedGuardBreakSequence = sequence;
            guardBreakSequenceInitialized = true;
            return;
        }
        // Any different value counts as a new break, not only a larger one.
        if (sequence == syncedGuardBreakSequence) return;
        syncedGuardBreakSequence = sequence;
        // The call to method_8486 is skipped when either client field is null, but the new
        // sequence is still recorded.
        if (client.field_1724 != null && client.field_1687 != null) {
            client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(),
                    client.field_1724.method_23321(), class_3417.field_15239, class_3419.field_15248, 1.0F, 0.9F, false);
        }
    }

    private static void acceptGuardProgress(double cooldownLoad, double cooldownInitialLoad, double cooldownSeconds,
            double recoveryProgress, double recoverySpeed) {
        syncedCooldownLoad = Math.max(0.0D, cooldownLoad);
        // Initial load is raised to at least the current load, so the ratio in
        // sharedCooldownProgress never exceeds 1.
        syncedCooldownInitialLoad = Math.max(syncedCooldownLoad, cooldownInitialLoad);
        syncedCooldownSeconds = Math.max(0.0D, cooldownSeconds);
        syncedRecoveryProgress = GuardPrecision.clamp(recoveryProgress, 0.0D, 1.0D);
        syncedRecoverySpeed = Math.max(0.0D, recoverySpeed);
        // Restarting the clock makes predictions count from this snapshot.
        ticksSinceGuardSync = 0;
    }

    /**
     * Resolves the stack a packet refers to, returning field_8037 when there is no player or the
     * slot index is outside the inventory or menu bounds.
     */
    private static class_1799 resolveTarget(class_746 player, GuardItemTarget target) {
        if (player == null) return class_1799.field_8037;
        return switch (target.type()) {
            case MAIN_HAND -> player.method_6047();
            case OFF_HAND -> player.method_6079();
            case INVENTORY_SLOT -> target.slotIndex() >= 0 && target.slotIndex() < player.method_31548().method_5439()
                    ? player.method_31548().method_5438(target.slotIndex()) : class_1799.field_8037;
            case MENU_SLOT -> target.slotIndex() >= 0 && target.slotIndex() < player.field_7512.field_7761.size()
                    ? player.field_7512.method_7611(target.slotIndex()).method_7677() : class_1799.field_8037;
        };
    }
}
