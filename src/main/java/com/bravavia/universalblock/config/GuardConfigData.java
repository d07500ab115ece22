/*
 * Plain mutable holder for one world's guard material catalogue, filled by GuardWorldData and
 * checked and edited by GuardConfigManager. It holds a version number and two insertion-ordered
 * maps from id to material values: one for custom entries and one for builtin overrides.
 */
package com.bravavia.universalblock.config;

import java.util.LinkedHashMap;
import java.util.Map;

final class GuardConfigData {
    int version = 6;
    Map<String, CustomMaterialData> customMaterials = new LinkedHashMap<>();
    Map<String, CustomMaterialData> builtinMaterials = new LinkedHashMap<>();

    /**
     * No checks happen here, so a field holds whatever is assigned. In builtinMaterials entries,
     * firmness holds the manager's materialToughness argument and guardValue holds its firmness
     * argument.
     */
    static final class CustomMaterialData {
        String name = "";
        double firmness = 0.0D;
        double guardValue = 0.0D;
        double perfectThreshold = 7.0D;
        double minPenetration = 0.85D;
        double baseCooldownSeconds = 0.8D;

        CustomMaterialData() {
        }

        CustomMaterialData(String name, double firmness, double guardValue, double perfectThreshold,
                           double minPenetration, double baseCooldownSeconds) {
            this.name = name;
            this.firmness = firmness;
            this.guardValue = guardValue;
            this.perfectThreshold = perfectThreshold;
            this.minPenetration = minPenetration;
            this.baseCooldownSeconds = baseCooldownSeconds;
        }
    }
}
