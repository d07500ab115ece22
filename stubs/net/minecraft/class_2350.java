// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Direction. */
public enum class_2350 {
    /**
     * Only two of Minecraft's six directions.
     */
    field_11036,
    field_11043
}
