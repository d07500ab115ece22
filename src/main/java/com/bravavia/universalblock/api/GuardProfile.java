/*
 * Pairs a GuardMaterial with a shape factor and two guard-mode flags.
 */
package com.bravavia.universalblock.api;

public record GuardProfile(
    GuardMaterial material,
    double shapeFactor,
    boolean automatic,
    boolean rightClickAllowed
) {
}
