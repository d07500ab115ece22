// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ParticleEffect. */
public interface class_2394 {
}
