/*
 * Accessor contract for per-player guard state: a guarding flag, the class_1268 hand in use, and a
 * long start value, each with a getter and setter.
 */
package com.bravavia.universalblock.creativeguard.api;

import net.minecraft.class_1268;

public interface CreativeGuardState {
    boolean universalBlock$isCreativeGuarding();
    void universalBlock$setCreativeGuarding(boolean value);

    class_1268 universalBlock$getCreativeGuardHand();
    void universalBlock$setCreativeGuardHand(class_1268 hand);

    long universalBlock$getCreativeGuardStartedAt();
    void universalBlock$setCreativeGuardStartedAt(long value);
}
