// Stand-in for Minecraft 1.20.1's FeatureSet (intermediary name), written for this project.
package net.minecraft;

import java.util.Set;

/** The feature flags a world has enabled. */
public record class_7699(Set<class_2960> flags) {
}
