package com.bravavia.universalblock.api;

/** Computes a guard result from the given context. */
@FunctionalInterface
public interface GuardPhysicsModel {
    /**
     * Maps a guard context to a result; implementations receive everything through the context.
     */
    GuardResult evaluate(GuardContext context);
}
