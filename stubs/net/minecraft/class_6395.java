// Stand-in for Minecraft 1.20.1 (intermediary name), written for this project.
package net.minecraft;

/** ClampedModelPredicateProvider: a number an item model override reads, clamped to 0..1. */
@FunctionalInterface
public interface class_6395 {
    float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);

    default float call(class_1799 stack, class_638 world, class_1309 entity, int seed) {
        return class_3532.method_15363(unclampedCall(stack, world, entity, seed), 0.0F, 1.0F);
    }
}
