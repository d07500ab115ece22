// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ResourceManager (the stand-in has no resource packs). */
public interface class_3300 {
}
