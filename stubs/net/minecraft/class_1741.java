// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ArmorMaterial. */
public interface class_1741 {
    int method_48402(class_1738.class_8051 type);

    String method_7694();
}
