// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** VertexConsumerProvider: the stand-in draws no vertices, so it only names the buffers' owner. */
public interface class_4597 {
}
