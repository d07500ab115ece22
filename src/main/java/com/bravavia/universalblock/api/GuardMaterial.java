/*
 * Immutable guard material numbers plus a custom flag, which GuardMaterialText reads to choose
 * between a translation key and the parsed displayName.
 */
package com.bravavia.universalblock.api;

import net.minecraft.class_2960;

public record GuardMaterial(
    class_2960 id,
    String displayName,
    double materialToughness,
    double firmness,
    double perfectThreshold,
    double minPenetration,
    double baseCooldownSeconds,
    boolean custom
) {
    /**
     * Throws IllegalArgumentException for a null id, a null or blank name, NaN or infinite
     * numbers, negative toughness, firmness, penetration or cooldown, or a perfectThreshold of
     * zero or less. Zero is therefore allowed for every other number.
     */
    public GuardMaterial {
        if (id == null) {
            throw new IllegalArgumentException("id 不能为空");
        }
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("材料名称不能为空");
        }
        if (!Double.isFinite(materialToughness) || materialToughness < 0.0D) {
            throw new IllegalArgumentException("坚固值必须是非负有限数");
        }
        if (!Double.isFinite(firmness) || firmness < 0.0D) {
            throw new IllegalArgumentException("韧性必须是非负有限数");
        }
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
}
