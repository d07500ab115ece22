// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ToolMaterial. */
public interface class_1832 {
    int method_8025();

    float method_8028();
}
