// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ModelIdentifier: a model's id and variant. */
public record class_1091(class_2960 id, String variant) {
}
