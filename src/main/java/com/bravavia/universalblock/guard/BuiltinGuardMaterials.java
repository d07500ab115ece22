/*
 * Holds seven built-in guard materials and an override table keyed by the id path after its first
 * slash. Lookups by tier, by "builtin/" id path and for the trident read the current table.
 * defaults and defaultByIdPath read the unmodified built-ins. applyOverrides rebuilds the table
 * from the defaults on each call, so earlier overrides do not pile up, and publishes it through a
 * volatile field so readers see the old or the new map whole.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1832;
import net.minecraft.class_1834;

public final class BuiltinGuardMaterials {
	/**
	 * Arguments after the display name are toughness, firmness, perfect threshold, minimum
	 * penetration and base cooldown seconds.
	 */
	public static final GuardMaterial WOOD = material("wood", "木质", 0.10, 0.10, 4.0, 0.50, 0.50);
	public static final GuardMaterial STONE = material("stone", "石质", 0.30, 0.20, 5.0, 0.70, 0.65);
	public static final GuardMaterial GOLD = material("gold", "金质", 0.40, 0.20, 5.5, 0.70, 0.65);
	public static final GuardMaterial IRON = material("iron", "铁质", 0.70, 0.30, 7.0, 0.85, 0.80);
	public static final GuardMaterial DIAMOND = material("diamond", "钻石", 1.20, 0.50, 9.5, 1.00, 1.20);
	public static final GuardMaterial TRIDENT = material("trident", "三叉戟", 1.00, 0.50, 8.0, 0.90, 1.00);
	public static final GuardMaterial NETHERITE = material("netherite", "下界合金", 1.60, 0.70, 12.0, 1.30, 1.50);

	/**
	 * Must be declared before the key map, whose initializer reads this list during static
	 * initialization.
	 */
	private static final List<GuardMaterial> DEFAULTS = List.of(WOOD, STONE, GOLD, IRON, DIAMOND, TRIDENT, NETHERITE);
	private static final Map<String, GuardMaterial> DEFAULTS_BY_ID = defaultMap();

	/**
	 * Replaced wholesale, never mutated, so a reader that grabs it once works on a consistent
	 * table.
	 */
	private static volatile Map<String, GuardMaterial> currentById = DEFAULTS_BY_ID;

	private BuiltinGuardMaterials() {
	}

	/**
	 * Tiers are matched by identity, and the result honours any override; any other tier yields
	 * empty, and the trident is reached only through trident().
	 */
	public static Optional<GuardMaterial> fromTier(class_1832 material) {
		if (material == class_1834.field_8922) {
			return byKey("wood");
		}
		if (material == class_1834.field_8927) {
			return byKey("stone");
		}
		if (material == class_1834.field_8929) {
			return byKey("gold");
		}
		if (material == class_1834.field_8923) {
			return byKey("iron");
		}
		if (material == class_1834.field_8930) {
			return byKey("diamond");
		}
		if (material == class_1834.field_22033) {
			return byKey("netherite");
		}
		return Optional.empty();
	}

	public static GuardMaterial trident() {
		return byKey("trident").orElse(TRIDENT);
	}

	public static List<GuardMaterial> all() {
		Map<String, GuardMaterial> snapshot = currentById;
		// Reads the volatile field once so the list comes from one snapshot; order follows
		// DEFAULTS, with each entry swapped for its override when present.
		return DEFAULTS.stream().map(value -> snapshot.getOrDefault(key(value), value)).toList();
	}

	public static List<GuardMaterial> defaults() {
		return DEFAULTS;
	}

	public static Optional<GuardMaterial> defaultByIdPath(String idPath) {
		if (idPath == null || !idPath.startsWith("builtin/")) {
			return Optional.empty();
		}
		// Strips the prefix, so "builtin/iron" looks up "iron", ignoring overrides.
		return Optional.ofNullable(DEFAULTS_BY_ID.get(idPath.substring("builtin/".length())));
	}

	public static Optional<GuardMaterial> byIdPath(String idPath) {
		if (idPath == null || !idPath.startsWith("builtin/")) {
			return Optional.empty();
		}
		return byKey(idPath.substring("builtin/".length()));
	}

	public static boolean isBuiltinId(String idPath) {
		return byIdPath(idPath).isPresent();
	}

	public static synchronized void applyOverrides(Map<String, GuardMaterial> overrides) {
		LinkedHashMap<String, GuardMaterial> next = new LinkedHashMap<>(DEFAULTS_BY_ID);
		if (overrides != null) {
			overrides.forEach((idPath, material) -> {
				// Entries with a null key or value, no prefix, or a key outside the defaults such
				// as "builtin/copper" are dropped without error.
				if (material == null || idPath == null || !idPath.startsWith("builtin/")) {
					return;
				}
				String key = idPath.substring("builtin/".length());
				if (DEFAULTS_BY_ID.containsKey(key)) {
					next.put(key, material);
				}
			});
		}
		// Map.copyOf yields an immutable map with no guaranteed order, which is why all() orders
		// through DEFAULTS.
		currentById = Map.copyOf(next);
	}

	private static Optional<GuardMaterial> byKey(String key) {
		return Optional.ofNullable(currentById.get(key));
	}

	private static Map<String, GuardMaterial> defaultMap() {
		LinkedHashMap<String, GuardMaterial> result = new LinkedHashMap<>();
		DEFAULTS.forEach(material -> result.put(key(material), material));
		return Map.copyOf(result);
	}

	private static String key(GuardMaterial material) {
		String path = material.id().method_12832();
		// Keeps the text after the first slash, so "builtin/wood" becomes "wood"; a path with no
		// slash is kept whole because indexOf gives -1.
		return path.substring(path.indexOf('/') + 1);
	}

	private static GuardMaterial material(String id, String name, double toughness, double firmness,
			double perfectThreshold, double minimumPenetration, double baseCooldownSeconds) {
		// Each built-in id is namespaced under "builtin/", which key() and the id-path lookups
		// strip again; the trailing flag is false here and true in DirectGuardConfig.asMaterial.
		return new GuardMaterial(UniversalBlock.id("builtin/" + id), name, toughness, firmness,
				perfectThreshold, minimumPenetration, baseCooldownSeconds, false);
	}
}
