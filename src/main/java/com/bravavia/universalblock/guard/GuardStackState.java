/*
 * Keeps per-stack guard state in the item's tag: an active-guard flag, a counter of non-durable
 * guards, and one of two configurations. The configuration is either a direct config in a nested
 * compound or a custom material spread over top-level keys. Setting either configuration clears
 * the other, and every removal path ends in removeEmptyTag, which drops a tag left empty. Readers
 * other than isGuardActive return false, zero or Optional.empty for null, empty or untagged
 * stacks. The Optional readers also turn a RuntimeException during construction into empty.
 */
package com.bravavia.universalblock.guard;

import com.bravavia.universalblock.UniversalBlock;
import com.bravavia.universalblock.api.GuardMaterial;

import java.util.Optional;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2487;

public final class GuardStackState {
	private static final String ACTIVE_GUARD_KEY = "universal_block:active_guard";
	private static final String CUSTOM_MATERIAL_KEY = "universal_block:custom_material";
	private static final String CATALOG_ID_KEY = "universal_block:material_catalog_id";
	private static final String NAME_KEY = "universal_block:material_name";
	/**
	 * Toughness and firmness are stored under the keys sturdiness and guard_value, so the constant
	 * names and the stored keys differ.
	 */
	private static final String MATERIAL_TOUGHNESS_KEY = "universal_block:sturdiness";
	private static final String FIRMNESS_KEY = "universal_block:guard_value";
	private static final String PERFECT_THRESHOLD_KEY = "universal_block:perfect_threshold";
	private static final String MIN_PENETRATION_KEY = "universal_block:min_penetration";
	private static final String BASE_COOLDOWN_KEY = "universal_block:base_cooldown";
	private static final String NON_DURABLE_GUARD_COUNT_KEY = "universal_block:non_durable_guard_count";
	/**
	 * This key has no mod prefix, unlike the others; isUnbreakable reads it alongside the block
	 * checks.
	 */
	private static final String UNBREAKABLE_KEY = "Unbreakable";
	/**
	 * The direct config's fields live inside a nested compound under this key, using the short
	 * unprefixed names below.
	 */
	private static final String DIRECT_CONFIG_KEY = "universal_block:direct_guard_config";
	private static final String DIRECT_NAME_KEY = "name";
	private static final String DIRECT_ENABLED_KEY = "enabled";
	private static final String DIRECT_MAXIMUM_USES_KEY = "maximum_uses";
	private static final String DIRECT_BLOCKED_PERCENT_KEY = "blocked_percent";
	private static final String DIRECT_FIXED_BLOCKED_DAMAGE_KEY = "fixed_blocked_damage";
	private static final String DIRECT_MIN_PENETRATION_KEY = "min_penetration";
	private static final String DIRECT_GUARD_INTERVAL_KEY = "guard_interval";
	private static final String DIRECT_BREAK_SPLASH_DAMAGE_KEY = "break_splash_damage";

	private GuardStackState() {
	}

	/**
	 * Unlike most readers here it does not check for a null stack; a missing key reads as false.
	 */
	public static boolean isGuardActive(class_1799 stack) {
		return stack.method_7985()
				&& stack.method_7969() != null
				&& stack.method_7969().method_10577(ACTIVE_GUARD_KEY);
	}

	public static void setGuardActive(class_1799 stack, boolean value) {
		// Empty stacks are ignored. Turning the flag on creates the tag if needed, while turning
		// it off never creates one.
		if (stack.method_7960()) return;
		if (value) {
			stack.method_7948().method_10556(ACTIVE_GUARD_KEY, true);
		} else if (stack.method_7985() && stack.method_7969() != null) {
			stack.method_7969().method_10551(ACTIVE_GUARD_KEY);
			removeEmptyTag(stack);
		}
	}

	public static boolean isUnbreakable(class_1799 stack) {
		if (stack == null || stack.method_7960()) return false;
		if (stack.method_7985()
				&& stack.method_7969() != null
				&& stack.method_7969().method_10577(UNBREAKABLE_KEY)) {
			return true;
		}
		// Block items also count when their block's method_36555 is negative, or when the block is
		// one of two class_2246 constants.
		if (stack.method_7909() instanceof class_1747 blockItem) {
			class_2248 block = blockItem.method_7711();
			return block.method_36555() < 0.0F || block == class_2246.field_38420 || block == class_2246.field_10369;
		}
		return false;
	}

	public static int nonDurableGuardCount(class_1799 stack) {
		if (stack == null || stack.method_7960()) return 0;
		if (!stack.method_7985()
				|| stack.method_7969() == null) return 0;
		// Negative stored values read as 0, as does a missing key.
		return Math.max(0, stack.method_7969().method_10550(NON_DURABLE_GUARD_COUNT_KEY));
	}

	public static void setNonDurableGuardCount(class_1799 stack, int count) {
		if (stack == null || stack.method_7960()) return;
		// Zero or negative counts remove the key instead of storing it, so a count of 0 and an
		// absent key are the same state.
		if (count > 0) {
			stack.method_7948().method_10569(NON_DURABLE_GUARD_COUNT_KEY, count);
		} else if (stack.method_7985() && stack.method_7969() != null) {
			stack.method_7969().method_10551(NON_DURABLE_GUARD_COUNT_KEY);
			removeEmptyTag(stack);
		}
	}

	public static Optional<DirectGuardConfig> directGuardConfig(class_1799 stack) {
		if (stack == null || stack.method_7960()) return Optional.empty();
		if (!stack.method_7985() || stack.method_7969() == null) return Optional.empty();
		class_2487 root = stack.method_7969();
		// 10 is the compound tag type
		if (!root.method_10573(DIRECT_CONFIG_KEY, 10)) return Optional.empty();
		class_2487 data = root.method_10562(DIRECT_CONFIG_KEY);
		try {
			// Fields missing inside the compound read as defaults. Only break_splash_damage is
			// tested with method_10545 and then given 0.0 explicitly.
			return Optional.of(new DirectGuardConfig(
					data.method_10558(DIRECT_NAME_KEY),
					data.method_10577(DIRECT_ENABLED_KEY),
					data.method_10550(DIRECT_MAXIMUM_USES_KEY),
					data.method_10574(DIRECT_BLOCKED_PERCENT_KEY),
					data.method_10574(DIRECT_FIXED_BLOCKED_DAMAGE_KEY),
					data.method_10574(DIRECT_MIN_PENETRATION_KEY),
					data.method_10574(DIRECT_GUARD_INTERVAL_KEY),
					data.method_10545(DIRECT_BREAK_SPLASH_DAMAGE_KEY)
							? data.method_10574(DIRECT_BREAK_SPLASH_DAMAGE_KEY)
							: 0.0D));
		} catch (RuntimeException ignored) {
			return Optional.empty();
		}
	}

	public static void setDirectGuardConfig(class_1799 stack, DirectGuardConfig config) {
		if (stack == null || stack.method_7960() || config == null) return;
		// Clearing the custom material also removes the counter. The new compound then replaces
		// any earlier one, and the count and active flag are reset so the new config starts
		// inactive with no count.
		clearCustomMaterial(stack);
		class_2487 data = new class_2487();
		data.method_10582(DIRECT_NAME_KEY, config.displayName());
		data.method_10556(DIRECT_ENABLED_KEY, config.enabled());
		data.method_10569(DIRECT_MAXIMUM_USES_KEY, config.maximumUses());
		// Each double is rounded with GuardPrecision.round6 before storage.
		data.method_10549(DIRECT_BLOCKED_PERCENT_KEY, GuardPrecision.round6(config.blockedPercent()));
		data.method_10549(DIRECT_FIXED_BLOCKED_DAMAGE_KEY, GuardPrecision.round6(config.fixedBlockedDamage()));
		data.method_10549(DIRECT_MIN_PENETRATION_KEY, GuardPrecision.round6(config.minPenetration()));
		data.method_10549(DIRECT_GUARD_INTERVAL_KEY, GuardPrecision.round6(config.guardIntervalSeconds()));
		data.method_10549(DIRECT_BREAK_SPLASH_DAMAGE_KEY, GuardPrecision.round6(config.breakSplashDamage()));
		stack.method_7948().method_10566(DIRECT_CONFIG_KEY, data);
		setNonDurableGuardCount(stack, 0);
		setGuardActive(stack, false);
	}

	/**
	 * Also drops the counter and active flag, but leaves the custom-material keys in place.
	 */
	public static void clearDirectGuardConfig(class_1799 stack) {
		if (stack == null || stack.method_7960()) return;
		if (!stack.method_7985() || stack.method_7969() == null) return;
		class_2487 root = stack.method_7969();
		root.method_10551(DIRECT_CONFIG_KEY);
		root.method_10551(NON_DURABLE_GUARD_COUNT_KEY);
		root.method_10551(ACTIVE_GUARD_KEY);
		removeEmptyTag(stack);
	}

	public static Optional<String> customMaterialId(class_1799 stack) {
		if (stack == null || stack.method_7960()) return Optional.empty();
		if (!stack.method_7985() || stack.method_7969() == null) return Optional.empty();
		String id = stack.method_7969().method_10558(CATALOG_ID_KEY);
		// A blank id counts as absent; setCustomMaterial stores the key only for a non-blank
		// catalogId.
		return id == null || id.isBlank() ? Optional.empty() : Optional.of(id);
	}

	public static Optional<GuardMaterial> customMaterial(class_1799 stack) {
		if (stack == null || stack.method_7960()) return Optional.empty();
		if (!stack.method_7985() || stack.method_7969() == null) return Optional.empty();
		class_2487 root = stack.method_7969();
		// Only the marker boolean is required. A missing numeric key reads as 0.0. The material
		// always gets the id stack_custom and true for its last argument; the catalog id is read
		// separately by customMaterialId.
		if (!root.method_10577(CUSTOM_MATERIAL_KEY)) return Optional.empty();
		try {
			return Optional.of(new GuardMaterial(
					UniversalBlock.id("stack_custom"),
					root.method_10558(NAME_KEY),
					root.method_10574(MATERIAL_TOUGHNESS_KEY),
					root.method_10574(FIRMNESS_KEY),
					root.method_10574(PERFECT_THRESHOLD_KEY),
					root.method_10574(MIN_PENETRATION_KEY),
					root.method_10574(BASE_COOLDOWN_KEY),
					true));
		} catch (RuntimeException ignored) {
			return Optional.empty();
		}
	}

	public static void setCustomMaterial(class_1799 stack, GuardMaterial material, String catalogId) {
		if (stack == null || stack.method_7960() || material == null) return;
		// Removes any direct config, counter and active flag before writing, so the two
		// configurations never coexist on one stack.
		clearDirectGuardConfig(stack);
		class_2487 data = stack.method_7948();
		data.method_10556(CUSTOM_MATERIAL_KEY, true);
		// A null or blank catalogId removes a previously stored id instead of leaving it behind.
		if (catalogId == null || catalogId.isBlank()) {
			data.method_10551(CATALOG_ID_KEY);
		} else {
			data.method_10582(CATALOG_ID_KEY, catalogId);
		}
		data.method_10582(NAME_KEY, material.displayName());
		data.method_10549(MATERIAL_TOUGHNESS_KEY, GuardPrecision.round6(material.materialToughness()));
		data.method_10549(FIRMNESS_KEY, GuardPrecision.round6(material.firmness()));
		data.method_10549(PERFECT_THRESHOLD_KEY, GuardPrecision.round6(material.perfectThreshold()));
		data.method_10549(MIN_PENETRATION_KEY, GuardPrecision.round6(material.minPenetration()));
		data.method_10549(BASE_COOLDOWN_KEY, GuardPrecision.round6(material.baseCooldownSeconds()));
	}

	public static void clearCustomMaterial(class_1799 stack) {
		if (stack == null || stack.method_7960()) return;
		if (!stack.method_7985() || stack.method_7969() == null) return;
		class_2487 tag = stack.method_7969();
		// Removes the counter as well, but not the active flag.
		tag.method_10551(CUSTOM_MATERIAL_KEY);
		tag.method_10551(CATALOG_ID_KEY);
		tag.method_10551(NAME_KEY);
		tag.method_10551(MATERIAL_TOUGHNESS_KEY);
		tag.method_10551(FIRMNESS_KEY);
		tag.method_10551(PERFECT_THRESHOLD_KEY);
		tag.method_10551(MIN_PENETRATION_KEY);
		tag.method_10551(BASE_COOLDOWN_KEY);
		tag.method_10551(NON_DURABLE_GUARD_COUNT_KEY);
		removeEmptyTag(stack);
	}

	private static void removeEmptyTag(class_1799 stack) {
		// Leaves the stack with no tag at all rather than an empty one once every key has been
		// removed.
		if (stack.method_7985()
				&& stack.method_7969() != null
				&& stack.method_7969().method_33133()) {
			stack.method_7980(null);
		}
	}
}
