// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** UseAction. */
public enum class_1839 {
    /**
     * Lacks Minecraft's bow, crossbow and other use actions.
     */
    field_8952, // none
    field_8950, // eat
    field_8946, // drink
    field_8949, // block
    field_8951 // spear
}
