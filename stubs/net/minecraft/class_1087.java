// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** BakedModel: the stand-in keeps only a model's display transforms. */
public interface class_1087 {
    /** getTransformation */
    class_809 method_4709();
}
