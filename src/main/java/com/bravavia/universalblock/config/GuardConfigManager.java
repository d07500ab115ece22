/*
 * Keeps two kinds of guard state: a world-independent right-click blocking flag, stored as JSON in
 * the config directory, and a per-world material catalogue held in data. load() reads the flag and
 * resets the catalogue to fresh initial data. attachWorld points data at the config object of the
 * server's GuardWorldData, so every edit lands directly in that world's stored state, and
 * detachWorld drops the binding again. Mutators check for an attached world and validate before
 * writing, then call markWorldDirty, and builtin overrides are pushed into BuiltinGuardMaterials
 * whenever data is replaced or a builtin entry changes. All public methods are synchronized on the
 * class, so these static fields change under one lock.
 */
package com.bravavia.universalblock.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;
import com.bravavia.universalblock.guard.BuiltinGuardMaterials;
import com.bravavia.universalblock.guard.GuardPrecision;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * 管理两类个性化格挡数据：
 * <ul>
 *     <li>本地设置：世界无关，随游戏目录保存并在启动时读取。</li>
 *     <li>格挡目录：世界相关，完整保存于当前存档内部，支持首次创建、修改、删除与恢复。</li>
 * </ul>
 */
public final class GuardConfigManager {
    /**
     * Written into every new or sanitized catalogue; sanitizeWorldData compares the loaded version
     * against 5, not against this value.
     */
    private static final int CURRENT_WORLD_DATA_VERSION = 6;
    private static final int CURRENT_LOCAL_SETTINGS_VERSION = 1;
    /**
     * Fixed ids of the two starter custom materials; because they are fixed,
     * addDefaultCustomMaterials can use putIfAbsent and keep an existing entry with the same id.
     */
    private static final String STRONGER_MATERIAL_I_ID = "custom/stronger_material_i";
    private static final String STRONGER_MATERIAL_II_ID = "custom/stronger_material_ii";
    private static final double DEFAULT_CUSTOM_PERFECT_THRESHOLD = 7.0D;
    private static final double DEFAULT_CUSTOM_MIN_PENETRATION = 0.85D;
    private static final double DEFAULT_CUSTOM_COOLDOWN_SECONDS = 0.8D;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path CONFIG_DIRECTORY = FabricLoader.getInstance().getConfigDir()
            .resolve("universal_block");
    private static final Path LOCAL_SETTINGS_FILE = CONFIG_DIRECTORY.resolve("local_settings.json");
    /**
     * Older settings file; load() reads it only when local_settings.json is absent, and the save
     * that follows writes the flag into local_settings.json.
     */
    private static final Path LEGACY_CONFIG_FILE = CONFIG_DIRECTORY.resolve("guard_config.json");

    /**
     * Catalogue that all reads and edits use. Before a world is attached it is a detached initial
     * copy that the mutators refuse to edit; once a world is attached it is the very object held
     * by activeWorldData.
     */
    private static GuardConfigData data = createInitialWorldData();
    /**
     * Both are set together by attachWorld and cleared together by load() and detachWorld;
     * requireActiveWorld needs both to be set.
     */
    private static GuardWorldData activeWorldData;
    private static MinecraftServer activeServer;
    /**
     * True until a settings file says otherwise, and reset to true if reading fails.
     */
    private static boolean rightClickBlocking = true;

    private GuardConfigManager() {
    }

    /**
     * 只读取世界无关的本地设置；格挡数据必须等到有存档加载时再读取。
     */
    public static synchronized void load() {
        // Settings errors are caught here, so a broken file only costs the flag and never skips
        // the world reset below.
        try {
            Files.createDirectories(CONFIG_DIRECTORY);
            // The newer file wins; for example, if only guard_config.json exists, the flag is read
            // from it.
            Path settingsSource = Files.exists(LOCAL_SETTINGS_FILE) ? LOCAL_SETTINGS_FILE : LEGACY_CONFIG_FILE;
            if (Files.exists(settingsSource)) {
                try (Reader reader = Files.newBufferedReader(settingsSource, StandardCharsets.UTF_8)) {
                    LocalSettingsData loaded = GSON.fromJson(reader, LocalSettingsData.class);
                    // Gson returns null for an empty file, which leaves the current flag
                    // unchanged.
                    if (loaded != null) {
                        rightClickBlocking = loaded.rightClickBlocking;
                    }
                }
            }
            // Always rewritten, which creates local_settings.json on first start and carries a
            // legacy value over into it.
            saveLocalSettings();
        } catch (Exception exception) {
            UniversalBlock.LOGGER.error("读取格挡本地设置失败，将使用默认设置。", exception);
            rightClickBlocking = true;
        }

        // Runs whatever happened above and drops any world binding. Mutators throw until
        // attachWorld runs again, and builtin overrides are recomputed from the empty builtin map
        // of fresh data.
        data = createInitialWorldData();
        activeWorldData = null;
        activeServer = null;
        applyBuiltinOverrides();
    }

    /**
     * 将服务器主世界的存档级持久化数据绑定到当前会话。
     */
    public static synchronized void attachWorld(MinecraftServer server) {
        if (server == null) {
            throw new IllegalArgumentException("服务器不能为空");
        }
        // The server supplies the GuardWorldData under DATA_NAME through this call chain, given
        // the load and create factories; both of them sanitize or build fresh data before
        // returning.
        GuardWorldData worldData = server.method_30002().method_17983().method_17924(
                GuardWorldData::load,
                GuardWorldData::create,
                GuardWorldData.DATA_NAME);
        activeServer = server;
        activeWorldData = worldData;
        // This is aliasing, not copying: later edits to data change worldData's config, which is
        // what its method_75 writes.
        data = worldData.config();
        applyBuiltinOverrides();
    }

    public static synchronized void detachWorld(MinecraftServer server) {
        // A null argument detaches unconditionally; a server other than the attached one is
        // ignored, so a stale detach call cannot unbind a newer world.
        if (server != null && activeServer != server) {
            return;
        }
        activeServer = null;
        activeWorldData = null;
        // Same reset as in load(): fresh data and no builtin overrides.
        data = createInitialWorldData();
        applyBuiltinOverrides();
    }

    public static synchronized boolean isRightClickBlocking() {
        return rightClickBlocking;
    }

    public static synchronized void setRightClickBlocking(boolean enabled) {
        rightClickBlocking = enabled;
        // The in-memory value changes even when saving fails, because saveLocalSettings logs
        // errors instead of throwing.
        saveLocalSettings();
    }

    /**
     * 返回新存档创建时的两项初始自定义材料。
     */
    public static synchronized List<GuardMaterial> initialCustomMaterials() {
        // Built from fresh data on each call, so the result never reflects the current world's
        // edits.
        return customMaterials(createInitialWorldData());
    }

    /** 返回当前存档目录中的自定义条目；未绑定存档时为 createInitialWorldData() 的副本。 */
    public static synchronized List<GuardMaterial> customMaterials() {
        return customMaterials(data);
    }

    public static synchronized Optional<GuardMaterial> getCustomMaterial(String id) {
        GuardConfigData.CustomMaterialData stored = data.customMaterials.get(id);
        // An entry that exists but fails validation also yields empty, matching what
        // customMaterials() lists.
        return stored == null ? Optional.empty() : toMaterial(id, stored);
    }

    public static synchronized List<GuardMaterial> builtinMaterials() {
        // Reflects whatever overrides applyBuiltinOverrides last pushed.
        return BuiltinGuardMaterials.all();
    }

    public static synchronized void restoreLocalBuiltinMaterials() {
        // Clears only the pushed overrides; data.builtinMaterials is untouched, so the next load,
        // attach, detach or builtin update re-applies the stored values. Needs no attached world.
        BuiltinGuardMaterials.applyOverrides(Map.of());
    }

    public static synchronized GuardMaterial updateBuiltinMaterial(String id, double materialToughness,
                                                                   double firmness, double perfectThreshold,
                                                                   double minPenetration,
                                                                   double baseCooldownSeconds) {
        requireActiveWorld();
        // Looked up through byIdPath, so the display name comes from the current, possibly
        // overridden, entry.
        GuardMaterial existing = BuiltinGuardMaterials.byIdPath(id).orElseThrow(
                () -> new IllegalArgumentException("找不到预设材料：" + id));
        validate(existing.displayName(), materialToughness, firmness, perfectThreshold, minPenetration,
                baseCooldownSeconds);
        // materialToughness goes into the firmness field and firmness into guardValue, the same
        // layout that sanitizeWorldData and applyBuiltinOverrides read back.
        data.builtinMaterials.put(id, new GuardConfigData.CustomMaterialData(existing.displayName(),
                GuardPrecision.round6(materialToughness), GuardPrecision.round6(firmness),
                GuardPrecision.round6(perfectThreshold), GuardPrecision.round6(minPenetration),
                GuardPrecision.round6(baseCooldownSeconds)));
        // Overrides are rebuilt before returning, so the lookup below already sees the new values.
        applyBuiltinOverrides();
        markWorldDirty();
        return BuiltinGuardMaterials.byIdPath(id).orElseThrow();
    }

    public static synchronized GuardMaterial createCustomMaterial(String name, double materialToughness,
                                                                   double firmness, double perfectThreshold,
                                                                   double minPenetration,
                                                                   double baseCooldownSeconds) {
        // Gives 32 hex digits after the prefix, 39 characters in all, well under
        // validateCustomId's limit of 128.
        String id = "custom/" + UUID.randomUUID().toString().replace("-", "");
        return putCustomMaterial(id, name, materialToughness, firmness, perfectThreshold, minPenetration,
                baseCooldownSeconds);
    }

    public static synchronized GuardMaterial updateCustomMaterial(String id, String name, double materialToughness,
                                                                   double firmness, double perfectThreshold,
                                                                   double minPenetration,
                                                                   double baseCooldownSeconds) {
        requireActiveWorld();
        // Unlike putCustomMaterial, an unknown id is an error here rather than a new entry.
        if (!data.customMaterials.containsKey(id)) {
            throw new IllegalArgumentException("找不到自定义材料：" + id);
        }
        return putCustomMaterial(id, name, materialToughness, firmness, perfectThreshold, minPenetration,
                baseCooldownSeconds);
    }

    public static synchronized GuardMaterial putCustomMaterial(String id, String name, double materialToughness,
                                                                double firmness, double perfectThreshold,
                                                                double minPenetration,
                                                                double baseCooldownSeconds) {
        requireActiveWorld();
        // Both checks run before any write, so a rejected call leaves data unchanged.
        validateCustomId(id);
        validate(name, materialToughness, firmness, perfectThreshold, minPenetration, baseCooldownSeconds);
        // The name is stored trimmed; for example, "  Oak " becomes "Oak".
        data.customMaterials.put(id, new GuardConfigData.CustomMaterialData(name.trim(),
                GuardPrecision.round6(materialToughness), GuardPrecision.round6(firmness),
                GuardPrecision.round6(perfectThreshold), GuardPrecision.round6(minPenetration),
                GuardPrecision.round6(baseCooldownSeconds)));
        markWorldDirty();
        // Read back through toMaterial, so the caller gets the same GuardMaterial that listing
        // returns.
        return getCustomMaterial(id).orElseThrow();
    }

    public static synchronized void deleteCustomMaterial(String id) {
        requireActiveWorld();
        validateCustomId(id);
        // Removing an absent id is a silent no-op and does not mark the world dirty; a malformed
        // id throws before that.
        if (data.customMaterials.remove(id) != null) {
            markWorldDirty();
        }
    }

    /**
     * Returns a new object on every call, so callers may mutate it freely.
     */
    static GuardConfigData createInitialWorldData() {
        GuardConfigData result = new GuardConfigData();
        result.version = CURRENT_WORLD_DATA_VERSION;
        addDefaultCustomMaterials(result);
        return result;
    }

    /**
     * Builds a new catalogue from loaded data, keeping only entries that pass validation, without
     * modifying the source maps. Each invalid entry is dropped on its own rather than failing the
     * whole load.
     */
    static GuardConfigData sanitizeWorldData(GuardConfigData source) {
        GuardConfigData clean = new GuardConfigData();
        // A null source counts as version 0, so it still gets the starter materials below.
        int loadedVersion = source == null ? 0 : source.version;
        clean.version = CURRENT_WORLD_DATA_VERSION;
        if (source != null && source.customMaterials != null) {
            source.customMaterials.forEach((id, value) -> {
                // Custom entries must pass both the id check and the value checks through
                // toMaterial.
                if (id != null && value != null && toMaterial(id, value).isPresent()) {
                    clean.customMaterials.put(id, copyMaterialData(value));
                }
            });
        }
        if (source != null && source.builtinMaterials != null) {
            source.builtinMaterials.forEach((id, value) -> {
                // Ids without a builtin counterpart are dropped.
                if (id == null || value == null || !BuiltinGuardMaterials.isBuiltinId(id)) {
                    return;
                }
                try {
                    // The stored name is ignored, and the default builtin's display name is used
                    // instead.
                    GuardMaterial existing = BuiltinGuardMaterials.defaultByIdPath(id).orElseThrow();
                    validate(existing.displayName(), value.firmness, value.guardValue, value.perfectThreshold,
                            value.minPenetration, value.baseCooldownSeconds);
                    clean.builtinMaterials.put(id, new GuardConfigData.CustomMaterialData(existing.displayName(),
                            GuardPrecision.round6(value.firmness), GuardPrecision.round6(value.guardValue),
                            GuardPrecision.round6(value.perfectThreshold),
                            GuardPrecision.round6(value.minPenetration),
                            GuardPrecision.round6(value.baseCooldownSeconds)));
                } catch (RuntimeException ignored) {
                }
            });
        }
        // 版本 5 之前的存档补上两项初始自定义材料
        if (loadedVersion < 5) {
            // putIfAbsent keeps stored values: a version-4 save that already has
            // custom/stronger_material_i keeps it and only gains the II entry, while a version-5
            // or version-6 save whose starters were deleted stays without them.
            addDefaultCustomMaterials(clean);
        }
        return clean;
    }

    private static List<GuardMaterial> customMaterials(GuardConfigData source) {
        List<GuardMaterial> result = new ArrayList<>();
        source.customMaterials.forEach((id, value) -> toMaterial(id, value).ifPresent(result::add));
        // Sorted case-insensitively by display name; for example, "beta", "Alpha" and "gamma" list
        // as Alpha, beta, gamma.
        result.sort(Comparator.comparing(GuardMaterial::displayName, String.CASE_INSENSITIVE_ORDER));
        // Unmodifiable copy, so callers cannot change the sorted result.
        return List.copyOf(result);
    }

    private static GuardConfigData.CustomMaterialData copyMaterialData(GuardConfigData.CustomMaterialData value) {
        // Only called after toMaterial succeeded, so name is non-null here.
        return new GuardConfigData.CustomMaterialData(value.name.trim(),
                GuardPrecision.round6(value.firmness), GuardPrecision.round6(value.guardValue),
                GuardPrecision.round6(value.perfectThreshold), GuardPrecision.round6(value.minPenetration),
                GuardPrecision.round6(value.baseCooldownSeconds));
    }

    private static void addDefaultCustomMaterials(GuardConfigData target) {
        // Starter entries differ only in the first two values; the other three use the
        // DEFAULT_CUSTOM constants.
        target.customMaterials.putIfAbsent(STRONGER_MATERIAL_I_ID,
                new GuardConfigData.CustomMaterialData("更坚固的材料I", 1.8D, 0.9D,
                        DEFAULT_CUSTOM_PERFECT_THRESHOLD, DEFAULT_CUSTOM_MIN_PENETRATION,
                        DEFAULT_CUSTOM_COOLDOWN_SECONDS));
        target.customMaterials.putIfAbsent(STRONGER_MATERIAL_II_ID,
                new GuardConfigData.CustomMaterialData("更坚固的材料II", 2.0D, 1.2D,
                        DEFAULT_CUSTOM_PERFECT_THRESHOLD, DEFAULT_CUSTOM_MIN_PENETRATION,
                        DEFAULT_CUSTOM_COOLDOWN_SECONDS));
    }

    private static void validateCustomId(String id) {
        // For example, "custom/abc" passes this first check, while "Custom/abc", null, or any id
        // longer than 128 characters fails.
        if (id == null || id.length() > 128 || !id.startsWith("custom/")) {
            throw new IllegalArgumentException("自定义材料标识无效");
        }
        try {
            // The id must come back unchanged through UniversalBlock.id and method_12832; any
            // exception on the way is rethrown as IllegalArgumentException with the same message.
            if (!UniversalBlock.id(id).method_12832().equals(id)) {
                throw new IllegalArgumentException("自定义材料标识无效");
            }
        } catch (RuntimeException invalidId) {
            throw new IllegalArgumentException("自定义材料标识无效", invalidId);
        }
    }

    private static Optional<GuardMaterial> toMaterial(String id, GuardConfigData.CustomMaterialData value) {
        try {
            validateCustomId(id);
            validate(value.name, value.firmness, value.guardValue, value.perfectThreshold,
                    value.minPenetration, value.baseCooldownSeconds);
            // The last argument is true for custom entries, while applyBuiltinOverrides passes
            // false.
            return Optional.of(new GuardMaterial(UniversalBlock.id(id), value.name.trim(),
                    GuardPrecision.round6(value.firmness), GuardPrecision.round6(value.guardValue),
                    GuardPrecision.round6(value.perfectThreshold), GuardPrecision.round6(value.minPenetration),
                    GuardPrecision.round6(value.baseCooldownSeconds), true));
        } catch (RuntimeException ignored) {
            // Any invalid id or value hides the entry instead of throwing.
            return Optional.empty();
        }
    }

    /**
     * Rebuilds the whole override map from data.builtinMaterials on every call, so removed entries
     * disappear too. Ids that no longer have a default builtin are skipped without error.
     */
    private static void applyBuiltinOverrides() {
        LinkedHashMap<String, GuardMaterial> overrides = new LinkedHashMap<>();
        data.builtinMaterials.forEach((id, value) -> {
            try {
                GuardMaterial existing = BuiltinGuardMaterials.defaultByIdPath(id).orElseThrow();
                overrides.put(id, new GuardMaterial(existing.id(), existing.displayName(),
                        GuardPrecision.round6(value.firmness), GuardPrecision.round6(value.guardValue),
                        GuardPrecision.round6(value.perfectThreshold),
                        GuardPrecision.round6(value.minPenetration),
                        GuardPrecision.round6(value.baseCooldownSeconds), false));
            } catch (RuntimeException ignored) {
            }
        });
        BuiltinGuardMaterials.applyOverrides(overrides);
    }

    private static void validate(String name, double materialToughness, double firmness,
                                 double perfectThreshold, double minPenetration,
                                 double baseCooldownSeconds) {
        if (name == null || name.isBlank()) {
            throw new IllegalArgumentException("材料名称不能为空");
        }
        String trimmed = name.trim();
        // Short.MAX_VALUE is 32767 characters, counted after trimming.
        if (trimmed.length() > Short.MAX_VALUE) {
            throw new IllegalArgumentException("材料名称超过原版可传输上限");
        }
        // Rejects, for example, a newline or tab inside the name; any at either end were already
        // trimmed away.
        if (trimmed.chars().anyMatch(Character::isISOControl)) {
            throw new IllegalArgumentException("材料名称不能包含换行或控制字符");
        }
        // NaN and both infinities fail isFinite, so they are rejected along with negatives.
        if (!Double.isFinite(materialToughness) || materialToughness < 0.0D) {
            throw new IllegalArgumentException("坚固值必须是非负有限数");
        }
        if (!Double.isFinite(firmness) || firmness < 0.0D) {
            throw new IllegalArgumentException("韧性必须是非负有限数");
        }
        // Strictly positive, unlike the other numbers: 0 is rejected here but accepted for
        // minPenetration or the cooldown.
        if (!Double.isFinite(perfectThreshold) || perfectThreshold <= 0.0D) {
            throw new IllegalArgumentException("完美格挡阈值必须是正有限数");
        }
        if (!Double.isFinite(minPenetration) || minPenetration < 0.0D) {
            throw new IllegalArgumentException("最低穿透值必须是非负有限数");
        }
        if (!Double.isFinite(baseCooldownSeconds) || baseCooldownSeconds < 0.0D) {
            throw new IllegalArgumentException("格挡间隙（冷却）必须是非负有限数");
        }
    }

    private static void requireActiveWorld() {
        // Read methods skip this check and work on the detached data.
        if (activeWorldData == null || activeServer == null) {
            throw new IllegalStateException("当前存档的格挡材料目录尚未加载");
        }
    }

    private static void markWorldDirty() {
        requireActiveWorld();
        // Flags the attached world data through method_80, the same call that
        // GuardWorldData.create makes on a new instance.
        activeWorldData.method_80();
    }

    private static void saveLocalSettings() {
        try {
            Files.createDirectories(CONFIG_DIRECTORY);
            // The file is written to local_settings.json.tmp first and then moved over the target,
            // so an interrupted write does not leave a truncated settings file.
            Path temp = LOCAL_SETTINGS_FILE.resolveSibling(LOCAL_SETTINGS_FILE.getFileName() + ".tmp");
            LocalSettingsData settings = new LocalSettingsData();
            settings.version = CURRENT_LOCAL_SETTINGS_VERSION;
            settings.rightClickBlocking = rightClickBlocking;
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(settings, writer);
            }
            try {
                Files.move(temp, LOCAL_SETTINGS_FILE, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {
                // Plain replacing move, used when the atomic move fails.
                Files.move(temp, LOCAL_SETTINGS_FILE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            // Logged, not thrown, so callers carry on with the in-memory flag.
            UniversalBlock.LOGGER.error("保存格挡本地设置失败。", exception);
        }
    }

    /**
     * Gson shape of the settings file; version is written but load() does not read it back.
     */
    private static final class LocalSettingsData {
        int version = CURRENT_LOCAL_SETTINGS_VERSION;
        boolean rightClickBlocking = true;
    }
}
