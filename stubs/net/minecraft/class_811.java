// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ModelTransformationMode: how an item model is held or shown. */
public enum class_811 {
    /**
     * Four of the game's modes only; the game's enum also has GUI and ground.
     */
    field_4323,
    field_4320,
    field_4321,
    field_4322
}
