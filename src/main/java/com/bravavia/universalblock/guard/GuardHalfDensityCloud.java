/*
 * Lets an implementing object store and report a half-density flag.
 */
package com.bravavia.universalblock.guard;

public interface GuardHalfDensityCloud {
    void universalBlock$setHalfDensity(boolean halfDensity);
    boolean universalBlock$isHalfDensity();
}
