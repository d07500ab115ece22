// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** StatusEffectCategory. */
public enum class_4081 {
    field_18271,
    field_18272
}
