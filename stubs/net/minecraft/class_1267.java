// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** Difficulty. */
public enum class_1267 {
    field_5801,
    field_5805,
    field_5802,
    field_5807
}
