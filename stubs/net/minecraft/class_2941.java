// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** TrackedDataHandler: the kind of value a tracked data entry holds. */
public interface class_2941<T> {
}
