// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** FeatureRendererContext: what a feature layer draws onto. */
public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** getModel */
    M method_4038();
}
