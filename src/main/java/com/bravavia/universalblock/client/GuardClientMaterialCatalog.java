/*
 * Caches the custom guard materials on the client, keyed by identifier in insertion order, and
 * sends create, update and delete requests to the server. Create and update validate and round the
 * values, send an upsert, and only then write the cache; because sending throws when the channel
 * is missing, a failed send leaves the cache unchanged. Server snapshots replace the custom cache
 * as a whole, while built-in snapshots are validated and applied as overrides to
 * BuiltinGuardMaterials. resetToLocal reloads the configuration's own materials.
 */
package com.bravavia.universalblock.client;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.config.GuardConfigManager;
import com.bravavia.universalblock.guard.BuiltinGuardMaterials;
import com.bravavia.universalblock.guard.GuardPrecision;
import com.bravavia.universalblock.network.GuardNetworking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Client-side cache of custom materials. */
@Environment(EnvType.CLIENT)
public final class GuardClientMaterialCatalog {
    private static final int UPSERT = 0;
    private static final int DELETE = 1;
    /**
     * Filled only by replace, createCustomMaterial and updateCustomMaterial.
     */
    private static final LinkedHashMap<class_2960, GuardMaterial> MATERIALS = new LinkedHashMap<>();

    private GuardClientMaterialCatalog() {}

    public static void initialize() {
        resetToLocal();
    }

    public static void resetToLocal() {
        replace(GuardConfigManager.initialCustomMaterials());
        GuardConfigManager.restoreLocalBuiltinMaterials();
    }

    /**
     * Returns an unmodifiable copy sorted by display name, ignoring case.
     */
    public static List<GuardMaterial> customMaterials() {
        List<GuardMaterial> result = new ArrayList<>(MATERIALS.values());
        result.sort(Comparator.comparing(GuardMaterial::displayName, String.CASE_INSENSITIVE_ORDER));
        return List.copyOf(result);
    }

    /**
     * An id that UniversalBlock.id rejects with a runtime exception yields an empty result.
     */
    public static Optional<GuardMaterial> getCustomMaterial(String id) {
        try {
            return Optional.ofNullable(MATERIALS.get(UniversalBlock.id(id)));
        } catch (RuntimeException ignored) {
            return Optional.empty();
        }
    }

    public static GuardMaterial createCustomMaterial(String name, double materialToughness, double firmness, double perfectThreshold, double minPenetration, double baseCooldownSeconds) {
        // Gives "custom/" plus 32 hex digits, 39 characters in all, within the 128-character limit
        // that createValue checks.
        String id = "custom/" + UUID.randomUUID().toString().replace("-", "");
        GuardMaterial material = createValue(id, name, materialToughness, firmness, perfectThreshold, minPenetration, baseCooldownSeconds);
        // The send comes before the put, so an exception leaves the cache untouched.
        sendUpsert(material);
        MATERIALS.put(material.id(), material);
        return material;
    }

    public static GuardMaterial updateCustomMaterial(String id, String name, double materialToughness, double firmness, double perfectThreshold, double minPenetration, double baseCooldownSeconds) {
        class_2960 key = UniversalBlock.id(id);
        // Only ids already in the cache can be updated; the id itself is kept.
        if (!MATERIALS.containsKey(key)) throw new IllegalArgumentException("找不到自定义材料：" + id);
        GuardMaterial material = createValue(id, name, materialToughness, firmness, perfectThreshold, minPenetration, baseCooldownSeconds);
        sendUpsert(material);
        MATERIALS.put(key, material);
        return material;
    }

    public static void deleteCustomMaterial(String id) {
        class_2960 key = UniversalBlock.id(id);
        // An unknown id is a no-op and nothing is sent.
        if (!MATERIALS.containsKey(key)) return;
        if (!ClientPlayNetworking.canSend(GuardNetworking.CUSTOM_MATERIAL_UPDATE)) {
            throw new IllegalStateException("服务器未提供自定义材料同步通道");
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeByte(DELETE);
        buffer.method_10788(id, 128);
        ClientPlayNetworking.send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buffer);
        MATERIALS.remove(key);
    }

    /** Replaces the cache with the server's custom materials. */
    public static void acceptServerSnapshot(List<GuardMaterial> materials) {
        replace(materials);
    }

    /** The snapshot must hold exactly one override for each built-in material. */
    public static void acceptServerBuiltinSnapshot(List<GuardMaterial> materials) {
        // Any failing entry throws before applyOverrides runs, so a partial snapshot is never
        // applied. Example: two entries with the same path make the second put return the first
        // entry, which rejects the whole snapshot.
        if (materials.size() != BuiltinGuardMaterials.defaults().size()) throw new IllegalArgumentException("服务端预设材料数量无效：" + materials.size());
        LinkedHashMap<String, GuardMaterial> overrides = new LinkedHashMap<>();
        for (GuardMaterial material : materials) {
            if (material == null || material.custom() || !"universal_block".equals(material.id().method_12836())
                    || BuiltinGuardMaterials.defaultByIdPath(material.id().method_12832()).isEmpty()
                    || overrides.put(material.id().method_12832(), material) != null) throw new IllegalArgumentException("服务端预设材料快照无效");
        }
        BuiltinGuardMaterials.applyOverrides(overrides);
    }

    /**
     * Clears first, then silently skips null entries, non-custom ones, other namespaces and paths
     * not under "custom/".
     */
    private static void replace(List<GuardMaterial> materials) {
        MATERIALS.clear();
        for (GuardMaterial material : materials) {
            if (material != null && material.custom() && "universal_block".equals(material.id().method_12836()) && material.id().method_12832().startsWith("custom/")) {
                MATERIALS.put(material.id(), material);
            }
        }
    }

    /**
     * The trimmed name is limited to Short.MAX_VALUE characters to match the string limit in
     * sendUpsert; control characters are rejected, and every number is rounded by
     * GuardPrecision.round6.
     */
    private static GuardMaterial createValue(String id, String name, double materialToughness, double firmness, double perfectThreshold, double minPenetration, double baseCooldownSeconds) {
        if (id == null || id.length() > 128 || !id.startsWith("custom/")) throw new IllegalArgumentException("自定义材料标识无效");
        if (name == null || name.isBlank()) throw new IllegalArgumentException("材料名称不能为空");
        String trimmed = name.trim();
        if (trimmed.length() > Short.MAX_VALUE) throw new IllegalArgumentException("材料名称超过原版可传输上限");
        if (trimmed.chars().anyMatch(Character::isISOControl)) throw new IllegalArgumentException("材料名称不能包含换行或控制字符");
        return new GuardMaterial(UniversalBlock.id(id), trimmed, GuardPrecision.round6(materialToughness), GuardPrecision.round6(firmness), GuardPrecision.round6(perfectThreshold), GuardPrecision.round6(minPenetration), GuardPrecision.round6(baseCooldownSeconds), true);
    }

    /**
     * Layout: operation byte, id path of up to 128 characters, display name, then the five values
     * in order.
     */
    private static void sendUpsert(GuardMaterial material) {
        if (!ClientPlayNetworking.canSend(GuardNetworking.CUSTOM_MATERIAL_UPDATE)) {
            throw new IllegalStateException("服务器未提供自定义材料同步通道");
        }
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeByte(UPSERT);
        buffer.method_10788(material.id().method_12832(), 128);
        buffer.method_10788(material.displayName(), Short.MAX_VALUE);
        buffer.writeDouble(material.materialToughness());
        buffer.writeDouble(material.firmness());
        buffer.writeDouble(material.perfectThreshold());
        buffer.writeDouble(material.minPenetration());
        buffer.writeDouble(material.baseCooldownSeconds());
        ClientPlayNetworking.send(GuardNetworking.CUSTOM_MATERIAL_UPDATE, buffer);
    }
}
