/*
 * Stores one world's guard catalogue as a tag. load reads a version entry and two material maps,
 * passes them through GuardConfigManager.sanitizeWorldData, and falls back to create() if anything
 * throws. method_75 writes the held config back under the same keys. After attachWorld, the
 * manager edits this held config directly, so each write carries the latest edits.
 */
package com.bravavia.universalblock.config;

import com.bravavia.universalblock.UniversalBlock;

import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;

final class GuardWorldData extends class_18 {
    static final String DATA_NAME = "universal_block_guard_config";
    private static final String VERSION_KEY = "Version";
    private static final String CUSTOM_MATERIALS_KEY = "CustomMaterials";
    private static final String BUILTIN_MATERIALS_KEY = "BuiltinMaterials";
    private static final String NAME_KEY = "Name";
    private static final String FIRMNESS_KEY = "Firmness";
    private static final String GUARD_VALUE_KEY = "GuardValue";
    private static final String PERFECT_THRESHOLD_KEY = "PerfectThreshold";
    private static final String MIN_PENETRATION_KEY = "MinPenetration";
    private static final String BASE_COOLDOWN_KEY = "BaseCooldownSeconds";

    /**
     * Same instance the manager aliases as data, never replaced after construction.
     */
    private final GuardConfigData config;

    private GuardWorldData(GuardConfigData config) {
        this.config = config;
    }

    static GuardWorldData create() {
        GuardWorldData result = new GuardWorldData(GuardConfigManager.createInitialWorldData());
        // Called straight away on every new instance, just as markWorldDirty does after edits.
        result.method_80();
        return result;
    }

    static GuardWorldData load(class_2487 tag) {
        try {
            GuardConfigData loaded = new GuardConfigData();
            // A version entry that fails the method_10573 check counts as version 0, which makes
            // sanitizeWorldData add the starter materials.
            loaded.version = tag.method_10573(VERSION_KEY, 99)
                    ? tag.method_10550(VERSION_KEY) : 0;
            // Entries are read here as stored; filtering and rounding happen in sanitizeWorldData.
            readMaterials(tag.method_10562(CUSTOM_MATERIALS_KEY), loaded.customMaterials);
            readMaterials(tag.method_10562(BUILTIN_MATERIALS_KEY), loaded.builtinMaterials);
            return new GuardWorldData(GuardConfigManager.sanitizeWorldData(loaded));
        } catch (RuntimeException exception) {
            UniversalBlock.LOGGER.error("读取当前存档的格挡材料目录失败，将使用该存档的初始目录。", exception);
            // Any read error yields this world's initial catalogue instead of failing the world
            // load.
            return create();
        }
    }

    GuardConfigData config() {
        return config;
    }

    @Override
    public class_2487 method_75(class_2487 tag) {
        // Writes the config as it stands, without checking it again; its values already passed
        // sanitizeWorldData or the manager's validate.
        tag.method_10569(VERSION_KEY, config.version);
        tag.method_10566(CUSTOM_MATERIALS_KEY, writeMaterials(config.customMaterials));
        tag.method_10566(BUILTIN_MATERIALS_KEY, writeMaterials(config.builtinMaterials));
        return tag;
    }

    private static void readMaterials(class_2487 source,
                                      Map<String, GuardConfigData.CustomMaterialData> target) {
        for (String id : source.method_10541()) {
            // Entries that fail the method_10573(id, 10) check are skipped instead of aborting the
            // whole map.
            if (!source.method_10573(id, 10)) {
                continue;
            }
            class_2487 material = source.method_10562(id);
            target.put(id, new GuardConfigData.CustomMaterialData(
                    material.method_10558(NAME_KEY),
                    material.method_10574(FIRMNESS_KEY),
                    material.method_10574(GUARD_VALUE_KEY),
                    material.method_10574(PERFECT_THRESHOLD_KEY),
                    material.method_10574(MIN_PENETRATION_KEY),
                    material.method_10574(BASE_COOLDOWN_KEY)));
        }
    }

    private static class_2487 writeMaterials(Map<String, GuardConfigData.CustomMaterialData> source) {
        class_2487 result = new class_2487();
        source.forEach((id, value) -> {
            // One nested tag per id, holding the same six keys that readMaterials reads back.
            class_2487 material = new class_2487();
            material.method_10582(NAME_KEY, value.name);
            material.method_10549(FIRMNESS_KEY, value.firmness);
            material.method_10549(GUARD_VALUE_KEY, value.guardValue);
            material.method_10549(PERFECT_THRESHOLD_KEY, value.perfectThreshold);
            material.method_10549(MIN_PENETRATION_KEY, value.minPenetration);
            material.method_10549(BASE_COOLDOWN_KEY, value.baseCooldownSeconds);
            result.method_10566(id, material);
        });
        return result;
    }
}
